/*
 * Drives SelectFileActivity under Robolectric over a temporary tree of two folders, one nested
 * folder, a hidden folder and two files. It checks the title, the starting folder, the listing
 * order, moving into and out of folders, the result for a picked file, and how Utils remembers the
 * face folder between picks. The picker's mode comes from the type extra.
 */
package com.renriza.zhouyou.carddiy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SelectFileActivityTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	File tree;

	@Before
	public void makeTree() throws Exception {
		// the device's storage folder, where the picker starts by default
		new File("/mnt/sdcard").mkdirs();
		tree = tmp.newFolder("tree");
		new File(tree, "b_dir").mkdir();
		new File(tree, "A_dir/inner").mkdirs();
		new File(tree, ".hidden").mkdir();
		new File(tree, "z.txt").createNewFile();
		new File(tree, "a.png").createNewFile();
		// Utils keeps facePath in a static field that survives from test to test in the same
		// process, so each test resets it first.
		Utils.setFacePath("");
	}

	static SelectFileActivity open(String type) {
		// The type extra picks the mode. img_face reads and writes the remembered face folder, and
		// any other value leaves it alone, as the tests below check.
		Intent intent = new Intent().putExtra("type", type);
		return Robolectric.buildActivity(SelectFileActivity.class, intent).setup().get();
	}

	static String path(SelectFileActivity picker) {
		return picker.tv_path.getText().toString();
	}

	static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(((File) list.getItemAtPosition(i)).getName());
		}
		return names;
	}

	static void click(ListView list, String name) {
		// Finds the row by name, so the tests need not hard-code positions. With a null view, the
		// click still reaches the activity's item listener.
		int position = names(list).indexOf(name);
		list.performItemClick(null, position, position);
	}

	@Test
	public void facePickBrowsesGoesUpAndReturnsPickedFile() {
		Utils.setFacePath(tree.getPath());
		SelectFileActivity picker = open("img_face");
		assertEquals("选择头像图片", picker.getTitle().toString());
		assertEquals(tree.getPath(), path(picker));
		// Folders come before files, names sort regardless of case (A_dir before b_dir, a.png
		// before z.txt), and .hidden is left out.
		assertEquals(Arrays.asList("A_dir", "b_dir", "a.png", "z.txt"), names(picker.lv_files));
		// getView is called with no recycled row, which exercises the adapter's inflating branch.
		android.view.View row = picker.lv_files.getAdapter().getView(0, null, picker.lv_files);
		assertEquals("A_dir", ((TextView) row.findViewById(R.id.tv_filename)).getText().toString());
		assertEquals(R.drawable.folder,
				shadowOf(((ImageView) row.findViewById(R.id.iv_icon)).getDrawable()).getCreatedFromResId());

		click(picker.lv_files, "A_dir");
		assertEquals(new File(tree, "A_dir").getPath(), path(picker));
		assertEquals(Arrays.asList("inner"), names(picker.lv_files));

		// viewTop moves the listing up to the parent of the folder shown.
		picker.viewTop.performClick();
		assertEquals(tree.getPath(), path(picker));

		click(picker.lv_files, "a.png");
		// Picking a file ends the picker with RESULT_OK and the file's full path in the path
		// extra.
		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		assertEquals(new File(tree, "a.png").getPath(), shadowOf(picker).getResultIntent().getStringExtra("path"));

		// the next face pick starts in the folder opened last
		assertEquals(tree.getPath(), path(open("img_face")));
	}

	@Test
	public void otherPicksStartAtSdcardAndRememberNothing() throws Exception {
		SelectFileActivity picker = open("any");
		assertEquals("选择文件", picker.getTitle().toString());
		assertEquals("/mnt/sdcard", path(picker));
		picker.viewTop.performClick();
		// With any other type, moving up is not remembered, so the face folder stays empty.
		assertEquals("/mnt", path(picker));
		assertEquals("", Utils.getFacePath());

		// a remembered face path that is no folder falls back to /mnt/sdcard
		Utils.setFacePath(new File(tree, "z.txt").getPath());
		assertEquals("/mnt/sdcard", path(open("img_face")));
		// The fallback also replaces the remembered face path with the default.
		assertEquals("/mnt/sdcard", Utils.getFacePath());

		// with no storage folder the picker still opens on the default path, with nothing listed
		File aside = new File("/mnt/sdcard.aside");
		// The storage folder is moved aside and restored in finally even if an assertion fails, so
		// later tests still find it.
		assertTrue(new File("/mnt/sdcard").renameTo(aside));
		try {
			picker = open("any");
			assertEquals("/mnt/sdcard", path(picker));
			// The adapter turns listFiles' null for a missing folder into an empty listing.
			assertEquals(0, picker.lv_files.getAdapter().getCount());
		} finally {
			aside.renameTo(new File("/mnt/sdcard"));
		}
	}
}
