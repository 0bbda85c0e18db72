/*
 * Holds update-check fields as strings, status and version included, so callers must parse them
 * before any numeric comparison.
 */
package com.lanvirel.mobilesibu.z_entity;

public class UpdateJson {
	public String download_url;
	public String intro;
	public String new_version;
	public String status;

}
