/*
 * Records push-to-talk voice messages as AAC in an MPEG-4 file under PathUtil's voice folder,
 * named from the partner id and start time. startRecording first discards any recording still
 * running. stopRecoding returns the length in whole seconds and deletes the file when the
 * recording is too short or failed. discardRecording stops and deletes. In Mp3Recorder, a non-null
 * MediaRecorder is what marks a recording as running.
 */
package core.chat.utils;

import android.content.Context;
import android.media.MediaRecorder;

import core.chat.api.SL;

import java.io.File;

/**
 * 按住说话的录音：AAC编码存到PathUtil的语音目录
 */
public class VoiceRecorder {
    private static final String TAG = "VoiceRecorder";

    private final Mp3Recorder recorder = new Mp3Recorder();
    /**
     * Path of the last recording started; it stays set after stop or discard, even when the file
     * has been deleted.
     */
    private String voiceFilePath;
    private long startTime;

    /**
     * 开始录音，文件名含聊天对象id和时间
     */
    public void startRecording(String toChatId, Context context) throws Exception {
        if (recorder.isRecording()) {
            discardRecording();
        }
        // If PathUtil has no voice folder yet, its folders are set up here with fixed names.
        if (PathUtil.getInstance().getVoicePath() == null) {
            PathUtil.getInstance().initDirs("chat", "data", context.getApplicationContext());
        }
        File dir = PathUtil.getInstance().getVoicePath();
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Partner "u1" gives a name of "u1_", then the current milliseconds, then ".m4a".
        voiceFilePath = new File(dir, toChatId + "_" + System.currentTimeMillis() + ".m4a").getAbsolutePath();
        recorder.start(voiceFilePath);
        // If start throws, startTime is left unchanged and the recorder stays not running, but
        // voiceFilePath already holds the new path.
        startTime = System.currentTimeMillis();
        SL.i(TAG, "开始录音：" + voiceFilePath);
    }

    /**
     * 停止录音
     *
     * @return 录音秒数，不足1秒（或录音失败）时为0并删除文件
     */
    public int stopRecoding() {
        if (!recorder.isRecording()) {
            return 0;
        }
        boolean ok = recorder.stop();
        // Integer division truncates, so 1999 ms counts as 1 second and is kept, while 999 ms
        // counts as 0 and is deleted.
        int seconds = (int) ((System.currentTimeMillis() - startTime) / 1000);
        File file = new File(voiceFilePath);
        if (!ok || seconds < 1 || !file.exists()) {
            file.delete();
            return 0;
        }
        SL.i(TAG, "录音完成：" + seconds + "秒 " + voiceFilePath);
        return seconds;
    }

    /**
     * 取消录音并删除文件
     */
    public void discardRecording() {
        if (recorder.isRecording()) {
            // The result of stop is ignored here because the file is deleted either way.
            recorder.stop();
        }
        if (voiceFilePath != null) {
            new File(voiceFilePath).delete();
        }
    }

    public String getVoiceFilePath() {
        return voiceFilePath;
    }

    public Mp3Recorder getMp3Recorder() {
        return recorder;
    }

    /**
     * MediaRecorder的封装，提供录音音量
     */
    public static class Mp3Recorder {
        private MediaRecorder mediaRecorder;

        void start(String path) throws Exception {
            mediaRecorder = new MediaRecorder();
            try {
                mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                mediaRecorder.setAudioChannels(1);
                // Mono audio sampled at 16 kHz and encoded at 32 kbit/s.
                mediaRecorder.setAudioSamplingRate(16000);
                mediaRecorder.setAudioEncodingBitRate(32000);
                mediaRecorder.setOutputFile(path);
                mediaRecorder.prepare();
                mediaRecorder.start();
            } catch (Exception e) {
                // Released and cleared on failure so isRecording stays false; the exception still
                // reaches startRecording's caller.
                mediaRecorder.release();
                mediaRecorder = null;
                throw e;
            }
        }

        boolean stop() {
            boolean ok = true;
            try {
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                // stop() throws when nothing was recorded yet
                ok = false;
            }
            // Runs whether or not stop threw, so the recorder is always released and the running
            // state cleared.
            mediaRecorder.release();
            mediaRecorder = null;
            return ok;
        }

        boolean isRecording() {
            return mediaRecorder != null;
        }

        /**
         * 当前音量，约0（静音）到60（很响）
         */
        public int getVolume() {
            if (mediaRecorder == null) return 0;
            int amplitude = mediaRecorder.getMaxAmplitude();
            if (amplitude <= 1) return 0;
            // getMaxAmplitude gives the peak since the last call, up to 32767. Its decibel value
            // is scaled by two thirds: 32767 gives about 90 dB and so 60, while 100 gives 40 dB
            // and so 26.
            return (int) (20 * Math.log10(amplitude) * 2 / 3);
        }
    }
}
