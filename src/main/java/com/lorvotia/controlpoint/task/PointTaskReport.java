/*
 * Holds text details of one camera in a point task report (id, number, description, status, image
 * and note), each with a plain getter and setter that do no checks.
 */
package com.lorvotia.controlpoint.task;

import com.inceptium.core.classtodb.INAnnClass;

public class PointTaskReport {	
	 /**
	  * All six fields carry the same annotation values and start as empty strings, so each getter
	  * returns an empty string until a setter stores another value.
	  */
	 @INAnnClass(save="0", type=8, json_Include="1")
	private String id_camera="";
	 @INAnnClass(save="0", type=8, json_Include="1")
	private String cam_num="";
	 @INAnnClass(save="0", type=8, json_Include="1")
	private String cam_description="";
	 @INAnnClass(save="0", type=8, json_Include="1")
	private String cam_status="";
	 @INAnnClass(save="0", type=8, json_Include="1")
	private String cam_image="";
	 @INAnnClass(save="0", type=8, json_Include="1")
	private String cam_note="";
	public String getId_camera() {
		return id_camera;
	}
	public void setId_camera(String id_camera) {
		this.id_camera = id_camera;
	}
	public String getCam_num() {
		return cam_num;
	}
	public void setCam_num(String cam_num) {
		this.cam_num = cam_num;
	}
	public String getCam_description() {
		return cam_description;
	}
	public void setCam_description(String cam_description) {
		this.cam_description = cam_description;
	}
	public String getCam_status() {
		return cam_status;
	}
	public void setCam_status(String cam_status) {
		this.cam_status = cam_status;
	}
	public String getCam_image() {
		return cam_image;
	}
	public void setCam_image(String cam_image) {
		this.cam_image = cam_image;
	}
	public String getCam_note() {
		return cam_note;
	}
	public void setCam_note(String cam_note) {
		this.cam_note = cam_note;
	}
}
