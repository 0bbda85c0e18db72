/*
 * Holds two public strings: a brand icon and a resource URL.
 */
package com.lanvirel.mobilesibu.z_entity;

public class BrandEntity {
	public String brand_icon ;
	public String brand_resUrl ;

}
