/*
 * Loads one page of subjects on a worker thread and sends 1 with the list, or 9 if the request
 * fails. There is no shared instance: each caller creates its own.
 */
package com.zalsania.net.execution;

import android.os.Bundle;
import android.os.Handler;

import com.zalsania.model.Subject;
import com.zalsania.net.json.SubjectJson;

import java.io.IOException;

/**
 * 专题: the subjects, a page at a time.
 */
public class SubjectExec {

	public void execGetSubjectList(final Handler handler, final int page) {
		NetRequest.run(new Runnable() {
			@Override
			public void run() {
				try {
					Bundle bundle = new Bundle();
					bundle.putParcelableArrayList(Subject.SUBJECT_LIST,
							SubjectJson.getSubjectList(NetRequest.get("/subject", "page", page)));
					NetRequest.send(handler, 1, bundle);
				} catch (IOException e) {
					NetRequest.send(handler, 9, null);
				}
			}
		});
	}
}
