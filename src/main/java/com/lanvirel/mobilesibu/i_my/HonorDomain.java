/*
 * Public string fields describing one honor item; its counts are stored as text.
 */
package com.lanvirel.mobilesibu.i_my;

public class HonorDomain { 
		
		public String id;
		public String title;
		public String cover_big;
		public String cover_small;
		public String public_time;
		public String like;
		public String comment;
	}
