/*
 * Four states, running from creation through downloading to the two download outcomes.
 */
package core.chat.api.message;

public enum SixinMediaStatus {
	CREATE,
	DOWNLOADING,
	DOWNLOADED,
	DOWNLOAD_FAILED;
}
