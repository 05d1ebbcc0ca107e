/*
 * Maps a ViewEventTag to the view a Container_Activity shows: View_UserPhoto gets an album manager
 * built with the container twice, and any other tag gets null.
 */
package com.obdario.view;

import android.content.Intent;

import com.obdario.view.photo.View_UserAlbumManager;

/**
 * 按ViewEventTag生成Container_Activity的内容view
 */
public class ResultListener2 {

	public static Object createView(ViewEventTag tag, Container_Activity container, Intent intent) {
		switch (tag) {
			case View_UserPhoto:
				return new View_UserAlbumManager(container, container);
			default:
				return null;
		}
	}
}
