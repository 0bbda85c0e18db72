/*
 * Click handler for one voice-message row. Sent messages play their local file. Received ones
 * branch on dealStatus: play when the file exists, warn while the download is still running, or
 * repair or download again after a failure. Starting playback swaps the speaker icon for a frame
 * animation, which the completion callback resets. It also marks an unheard received message as
 * acked, hides its unread dot and saves it. The last listener and message to start playback are
 * kept in static fields shared by every instance.
 */
package core.chat.onclicklistener;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.lanvirel.sibuhome_v3.R;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import core.chat.api.SL;
import core.chat.api.SixinChatAPI;
import core.chat.api.db.ChatMessagesDB;
import core.chat.api.message.SixinMessage;
import core.chat.api.message.VoiceMessageBody;
import core.chat.utils.UploadMessageTool;

import java.io.File;

import org.apache.http.Header;

/**
 * 点击播放（聊天记录中语音点击播放）
 */
public class VoicePlayClickListener2 implements View.OnClickListener {


    private SixinMessage message;
    private VoiceMessageBody voiceBody;
    private ImageView voiceIconView;
    private RecyclerView.Adapter adapter;

    private AnimationDrawable voiceAnimation = null;
    /**
     * Set only in playVoice, after playback has started; shared across all rows.
     */
    public static VoicePlayClickListener2 currentPlayListener = null;
    static SixinMessage currentMessage = null;
    private String TAG = getClass().getName();
    private Context context;
    private ImageView iv_read_status;
    /**
     * Fixed at construction from the body's local path; both the existence checks and the download
     * target use it, so they always refer to the same file.
     */
    private File voiceFile;
    private ProgressBar down_pb;


    /**
     * The message body must be a VoiceMessageBody, or the cast below throws.
     */
    public VoicePlayClickListener2(SixinMessage message, ImageView v, ProgressBar pb, ImageView iv_read_status, RecyclerView.Adapter adapter, Context context) {
        if(message.direct == SixinMessage.Direct.RECEIVE){
            SL.e("接收消息："+ message.dealStatus);
        }
        this.message = message;
        this.voiceBody = (VoiceMessageBody) message.body;
        this.iv_read_status = iv_read_status;
        this.adapter = adapter;
        this.voiceIconView = v;
        this.down_pb = pb;
        this.context = context;
        voiceFile = new File(voiceBody.getLocalUrl());
    }

    /**
     * Requires showAnimation to have run first, since voiceAnimation starts as null. Restores the
     * static icon that matches the message direction.
     */
    public void stopAnimation() {
        voiceAnimation.stop();
        if (message.direct == SixinMessage.Direct.RECEIVE) {
            voiceIconView.setImageResource(R.mipmap.ic2_chat_receive_voice_default);
        } else {
            voiceIconView.setImageResource(R.mipmap.ic2_chat_send_voice_default);
        }
        SL.i(TAG, "停止语音动画完成！");
    }


    /**
     * The existence check looks at voiceFile, not at filePath; every caller here passes
     * voiceBody.getLocalUrl(), so the two point to the same file.
     */
    public void playVoice(String filePath) {
        if (checkVoiceFile()) {
            showAnimation();
            // When playback ends, the icon is reset and the player is released through the API.
            SixinChatAPI.getInstance().startPlayVoice(filePath, new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopAnimation();
                    SixinChatAPI.getInstance().stopPlayVoice();
                }
            });

            currentPlayListener = this;
            currentMessage = message;
            // 如果是接收的消息
            if (!message.isAcked && message.direct == SixinMessage.Direct.RECEIVE) {
                message.isAcked = true;
                // 没听过的标志
                if (iv_read_status != null && iv_read_status.getVisibility() == View.VISIBLE) {
                    // 隐藏自己未播放这条语音消息的标志
                    iv_read_status.setVisibility(View.GONE);
                }

                ChatMessagesDB.getInstance().saveMessage(message);
            }
        }
    }

    private void showAnimation() {
        // 播放动画
        if (message.direct == SixinMessage.Direct.RECEIVE) {
            // Sets an animation-list resource; getDrawable then returns it as an
            // AnimationDrawable, so these resources must stay animation lists.
            voiceIconView.setImageResource(R.anim.chat_receive_voice_anim);
        } else {
            voiceIconView.setImageResource(R.anim.chat_send_voice_anim);
        }
        voiceAnimation = (AnimationDrawable) voiceIconView.getDrawable();
        voiceAnimation.start();
    }

    @Override
    public void onClick(View v) {
        // Sent messages skip the status checks; playVoice still refuses a missing file.
        if (message.direct == SixinMessage.Direct.SEND) {
            playVoice(voiceBody.getLocalUrl());
        } else {
            // The three status checks are separate ifs; a status matching none of them makes the
            // click do nothing.
            if (message.dealStatus == SixinMessage.DealStatus.DEALOK) {
                if (checkVoiceFile()) {
                    playVoice(voiceBody.getLocalUrl());
                } else {
                    SL.e(TAG, "file not exist");
                }
            } if (message.dealStatus == SixinMessage.DealStatus.DEALING) {
                Toast.makeText(context,"正在下载语音，稍后点击", Toast.LENGTH_LONG).show();
            }
            if (message.dealStatus == SixinMessage.DealStatus.DEALFAIL) {
                // The file is present even though the status says failed, so the status is
                // repaired and saved before playing.
                if (checkVoiceFile()) {
                    message.status = SixinMessage.Status.SUCCESS;
                    message.dealStatus = SixinMessage.DealStatus.DEALOK;
                    ChatMessagesDB.getInstance().saveMessage(message);
                    playVoice(voiceBody.getLocalUrl());
                } else {
                    //文件不存在，重新下载
                    if(down_pb!=null){
                        down_pb.setVisibility(View.VISIBLE);
                    }
                    // Downloads the server URL straight into voiceFile; the progress bar stays
                    // visible until one of the callbacks hides it.
                    UploadMessageTool.client.get(context, voiceBody.getServerUrl(), new FileAsyncHttpResponseHandler(voiceFile) {
                        @Override
                        public void onProgress(int bytesWritten, int totalSize) {
                            super.onProgress(bytesWritten, totalSize);
                            // Integer division: 512 of 1024 bytes logs 0, and the ratio reads 1
                            // only when the download is complete.
                            SL.e(TAG, "onProgress--bytesWritten="+bytesWritten+" totalSize="+totalSize+"  %="+bytesWritten/totalSize);
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                            SL.e(TAG, "onFailure--statusCode="+statusCode+" throwable="+throwable+"  file="+file);
                            if(down_pb!=null){
                                down_pb.setVisibility(View.GONE);
                            }
                            Toast.makeText(context,"语音下载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, File file) {
                            SL.e(TAG, "onSuccess--statusCode="+statusCode+" file="+file);
                            //下载完成
                            message.dealStatus = SixinMessage.DealStatus.DEALOK;
                            if(down_pb!=null){
                                down_pb.setVisibility(View.GONE);
                            }
                            //持久化到数据库
                            ChatMessagesDB.getInstance().saveMessage(message);
                            //调整View
                            notifyDataChanged();
                            playVoice(voiceBody.getLocalUrl());
                        }
                    });
                }
            }

        }
    }





    /**
     * 下载完成后刷新列表
     */
    protected void notifyDataChanged() {
        // Refreshes the whole list, not just this row.
        adapter.notifyDataSetChanged();
    }

    /**
     * 检查文件是否存在
     *
     * @return
     */
    private boolean checkVoiceFile() {
        // True only for an existing regular file; a directory at that path counts as missing.
        if (voiceFile.exists() && voiceFile.isFile())
            return true;
        else {
            return false;
        }
    }


}
