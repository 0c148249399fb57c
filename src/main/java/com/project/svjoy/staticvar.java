/*
 * Deletes files recursively but never deletes a directory, so the emptied directories stay in
 * place.
 */
package com.project.svjoy;

import java.io.File;

public class staticvar {
	//删除目录下的所有文件（包括子目录中的文件），目录不存在时不做处理
	public static void deleteFilesByDirectory(File directory) {
		if (directory != null && directory.exists() && directory.isDirectory()) {
			for (File item : directory.listFiles()) {
				if (item.isDirectory()) {
					deleteFilesByDirectory(item);
				} else {
					item.delete();
				}
			}
		}
	}
}
