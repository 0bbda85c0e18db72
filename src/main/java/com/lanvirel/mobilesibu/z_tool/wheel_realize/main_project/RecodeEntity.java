/*
 * Plain record for one area row, with public fields; parentid ties a row to the row above it in
 * the province, city and district hierarchy.
 */
package com.lanvirel.mobilesibu.z_tool.wheel_realize.main_project;

/**
 * 一条地区记录：id、名称、上级 id（省为 0）、层级（1 省，2 市，3 区县）
 */
public class RecodeEntity {
	public int id;
	public String areaname;
	public int parentid;
	public int level;

	@Override
	public String toString() {
		return "RecodeEntity [id=" + id + ", areaname=" + areaname + ", parentid=" + parentid + ", level=" + level + "]";
	}
}
