/*
 * Parses a JSON string whose Items array holds subjects and copies each one's id, title, summary,
 * image, link and creation time into a Subject. Any JSON error is printed, and the subjects mapped
 * before it are returned.
 */
package com.zalsania.net.json;

import com.zalsania.model.Subject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 专题json数据的解释
 */
public class SubjectJson {

	/**
	 * 解析专题List
	 * @param json
	 * @return
	 */
	public static ArrayList<Subject> getSubjectList(String json) {
		
		ArrayList<Subject> subjectList = new ArrayList<Subject>();
		
		JSONArray arraySubject 	= null;
		JSONObject jsonObject 	= null;
		
		try {
			jsonObject = new JSONObject(json);
			if (jsonObject != null) {
				// A missing Items key makes getJSONArray throw, so the result is an empty list,
				// never null.
				arraySubject = jsonObject.getJSONArray("Items");
				if(arraySubject != null && arraySubject.length() > 0) {
					for(int i=0; i<arraySubject.length(); i++) {
						JSONObject objSubject = arraySubject.getJSONObject(i);
						if(objSubject != null) {
							Subject subject = new Subject();
							subject.setSubjectId(objSubject.optLong("TopicID"));
							subject.setSubjectTitle(objSubject.optString("Title"));
							subject.setSubjectDesc(objSubject.optString("Summary"));
							subject.setSubjectImageUrl(objSubject.optString("Image"));
							subject.setSubjectDetailUrl(objSubject.optString("Url"));
							// CreateTime is kept as a string with no date parsing, and a missing
							// value becomes an empty string.
							subject.setSubjectCreateTime(objSubject.optString("CreateTime"));
							subjectList.add(subject);
						}
					}
					return subjectList;
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return subjectList;
	}
}
