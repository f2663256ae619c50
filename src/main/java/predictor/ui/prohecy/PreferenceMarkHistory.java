/*
 * Keeps the private lot book in the mark_history SharedPreferences file: the history, a queue of
 * records waiting for upload and a queue of records waiting for remote deletion, each as records
 * joined by ## whose fields are joined by #, plus the tag list and a hasSmoke flag. Local changes
 * are written first. The queues let uploadMark, which fetches the cloud history, merges queued
 * uploads, strips queued deletes and saves the result, retry later when the network fails. Every
 * write uses commit, so the value is stored when the call returns.
 */
package predictor.ui.prohecy;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import predictor.tw.ui.R;
import predictor.user.UserLocal;

/**
 * 私签偏好保存方式<br>
 * 私签历史和标签保存在本地, 用户没有登陆也能使用私签本功能<br>
 */
public class PreferenceMarkHistory {
	/**
	 * Stored values are parsed by splitting on ## and then on #, so a field value containing #
	 * would shift the fields of its record.
	 */
	private static final String history_key = "history";// 私签历史key
	private static final String mark_tag = "tag";// 私签标签历史key
	private static final String file_name = "mark_history";// 私签本的ShareedPreference文件名称
	private static final String need_upload = "upload";// 私签需要上传的key
	private static final String need_delete = "delete";// 私签需要删除的key

	/**
	 * 保存或者更新单个私签历史记录
	 * 
	 * @param c
	 * @param key 私签历史内容
	 * @param isUpload 是否上传到服务器
	 */
	public static void saveHistory(final Context c, final MarkInfoKey key,
			boolean isUpload) {
		SharedPreferences sp = c.getSharedPreferences(file_name,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Appends without checking for duplicates, so the same record can be stored twice.
		String old = sp.getString(history_key, "");
		if ("".equals(old)) {
			editor.putString(history_key, key.toString());
		} else {
			editor.putString(history_key, old + "##" + key.toString());
		}
		editor.commit();

		// The upload runs off the UI thread. The key is queued first; uploadMark merges the queue
		// into the cloud history and clears it once the save succeeds.
		if (isUpload) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					saveNeedUpload(c, key);
					uploadMark(c, UserLocal.ReadUser(c).User);
				}
			}).start();
		} else {
			// Without an upload the record is only queued, to go out with the next successful
			// uploadMark.
			saveNeedUpload(c, key);
		}
	}

	/** 是否做过疏通 */
	public static boolean hasSmoke(Context c) {
		SharedPreferences sp = c.getSharedPreferences(file_name,
				Context.MODE_PRIVATE);
		// Reads false until addSmoke has run.
		return sp.getBoolean("hasSmoke", false);
	}

	/** 如果疏通了,就更新状态 */
	public static void addSmoke(Context c) {
		SharedPreferences sp = c.getSharedPreferences(file_name,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("hasSmoke", true);
		editor.commit();
	}

	/** 如果疏通被删除了,就更新状态 */
	public static void hideSmoke(Context c) {
		SharedPreferences sp = c.getSharedPreferences(file_name,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("hasSmoke", false);
		editor.commit();
	}

	/**
	 * 上传本地私签本
	 * 
	 * @param c
	 * @param user 用户名称
	 */
	private static void uploadMark(final Context c, final String user) {
		// 获得需要上传与需要删除的私签
		List<MarkInfoKey> listUpload = getNeedUpload(c);
		List<MarkInfoKey> listDelete = getNeedDelete(c);

		// 从网络上获取私签本(并将需要的私签上传)
		List<MarkInfoKey> listOld = MarkHistoryNetUtil.getMarkHistoryData(c,
				user);// 网络
		// 读取失败时, 需要上传与删除的私签留待下次
		if (listOld == null) {
			return;
		}
		// Queued uploads are appended before deletes are matched, so a record queued both for
		// upload and for deletion is removed too.
		listOld.addAll(listUpload);

		// 找到本地要删除的私签在网络列表中的位置
		TreeSet<Integer> dels = new TreeSet<Integer>();
		// Every position equal to a queued delete is collected, so all copies of a deleted record
		// go; the TreeSet drops repeated indices.
		for (MarkInfoKey del : listDelete) {
			for (int i = 0; i < listOld.size(); i++) {
				MarkInfoKey old = listOld.get(i);
				if (old.equals(del)) {
					dels.add(i);
				}
			}
		}
		// 从列表中删除(从后往前, 保证位置不变)
		for (Integer i : dels.descendingSet()) {
			listOld.remove(i.intValue());
		}
		// 上传已经删除了私签的私签本
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 上传成功后清除需要上传与需要删除的私签
				if (MarkHistoryNetUtil.saveMarkHistory(c, user, listOld) == 1) {
					delNeedUpload(c);
					delNeedDelete(c);
				}
			}
		}).start();
	}

	/**
	 * 保存私签历史列表
	 * @param c
	 * @param keys 私签列表
	 */
	public static void saveHistorys(Context c, List<MarkInfoKey> keys) {
		SharedPreferences sp = c.getSharedPreferences(file_name,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Records are joined by ## and the trailing separator is cut off; an empty list stores an
		// empty string.
		StringBuffer sb = new StringBuffer();
		for (MarkInfoKey k : keys) {
			sb.append(k.toString() + "##");
		}
		String re = sb.toString();
		if (re.endsWith("##")) {
			re = re.substring(0, re.length() - 2);
		}
		editor.putString(history_key, re);
		editor.commit();

		// 清除需要删除与需要上传的私签
		delNeedDelete(c);
		delNeedUpload(c);
	}

	/**
	 * 保存需要上传的私签
	 * @param c
	 * @param key 需要上传的私签
	 */
	public static void saveNeedUpload(Context c, MarkInfoKey key) {
		SharedPreferences sp = c.getSharedPreferences(file_name,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		String old = sp.getString(need_upload, "");
		if ("".equals(old)) {
			editor.putString(need_upload, key.toString());
		} else {
			editor.putString(need_upload, old + "##" + key.toString());
		}
		editor.commit();
	}

	/**
	 * 保存需要删除的私签
	 * @param c
	 * @param key 需要删除的私签
	 */
	public static void saveNeedDelete(Context c, MarkInfoKey key) {
		SharedPreferences sp = c.getSharedPreferences(file_name,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		String old = sp.getString(need_delete, "");
		if ("".equals(old)) {
			editor.putString(need_delete, key.toString());
		} else {
			editor.putString(need_delete, old + "##" + key.toString());
		}
		editor.commit();
	}

	/**
	 * 删除某个私签历史
	 * @param c
	 * @param key
	 */
	public static void delHistory(final Context c, final MarkInfoKey key,
			boolean isAync) {
		SharedPreferences sp = c.getSharedPreferences(file_name,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		String old = sp.getString(history_key, "");
		if (!"".equals(old)) {
			// Removes the first record equal to the key's text, and only that one.
			List<String> records = new ArrayList<String>(Arrays.asList(old.split("##")));
			records.remove(key.toString());
			String neStr = TextUtils.join("##", records);
			editor.putString(history_key, neStr);
			editor.commit();
			// With isAync set, the remaining local history is saved to the cloud and the deletion
			// is queued only if that save fails; otherwise it is just queued.
			if (isAync) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						// Unlike uploadMark, this save does not merge the upload or delete queues.
						int re = MarkHistoryNetUtil.saveMarkHistory(c,
								UserLocal.ReadUser(c).User,
								getHistory(c));
						if (re != 1) {
							saveNeedDelete(c, key);
						}
					}
				}).start();
			} else {
				saveNeedDelete(c, key);
			}
		}
	}

	/**
	 * 获取需要上传的历史记录
	 * @param c
	 * @return
	 */
	public static List<MarkInfoKey> getNeedUpload(Context c) {
		String his = c
				.getSharedPreferences(file_name, Context.MODE_PRIVATE)
				.getString(need_upload, "");
		List<MarkInfoKey> list = new ArrayList<MarkInfoKey>();
		if (!"".equals(his)) {
			String[] hiss = his.split("##");
			for (String s : hiss) {
				try {
					// A record needs at least five #-separated fields with an integer first;
					// anything else throws and is skipped silently.
					String[] myHis = s.split("#");
					// The constructor receives the split fields in the order 0, 1, 4, 2, 3.
					MarkInfoKey myKey = new MarkInfoKey(Integer
							.parseInt(myHis[0]), myHis[1], myHis[4], myHis[2],
							myHis[3]);
					list.add(myKey);
				} catch (Exception e) {

				}
			}
		}
		return list;
	}

	/** 删除需要上传的记录 */
	public static void delNeedUpload(Context c) {
		SharedPreferences sp = c.getSharedPreferences(file_name,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// The queue is emptied by storing an empty string, which the getters read as no records.
		editor.putString(need_upload, "");
		editor.commit();
	}

	/**
	 * 获取需要删除的历史记录
	 * 
	 * @param c
	 * @return
	 */
	public static List<MarkInfoKey> getNeedDelete(Context c) {
		String his = c
				.getSharedPreferences(file_name, Context.MODE_PRIVATE)
				.getString(need_delete, "");
		List<MarkInfoKey> list = new ArrayList<MarkInfoKey>();
		if (!"".equals(his)) {
			String[] hiss = his.split("##");
			for (String s : hiss) {
				try {
					String[] myHis = s.split("#");
					MarkInfoKey myKey = new MarkInfoKey(Integer
							.parseInt(myHis[0]), myHis[1], myHis[4], myHis[2],
							myHis[3]);
					list.add(myKey);
				} catch (Exception e) {

				}
			}
		}
		return list;
	}

	/** 删除需要删除的记录 */
	public static void delNeedDelete(Context c) {
		SharedPreferences sp = c.getSharedPreferences(file_name,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(need_delete, "");
		editor.commit();
	}

	/** 获取历史记录 */
	public static List<MarkInfoKey> getHistory(Context c) {
		String his = c
				.getSharedPreferences(file_name, Context.MODE_PRIVATE)
				.getString(history_key, "");
		// Parsed the same way as the queues, so malformed stored records never reach callers.
		List<MarkInfoKey> list = new ArrayList<MarkInfoKey>();
		if (!"".equals(his)) {
			String[] hiss = his.split("##");
			for (String s : hiss) {
				try {
					String[] myHis = s.split("#");
					MarkInfoKey myKey = new MarkInfoKey(Integer
							.parseInt(myHis[0]), myHis[1], myHis[4], myHis[2],
							myHis[3]);
					list.add(myKey);
				} catch (Exception e) {

				}
			}
		}
		return list;
	}

	public static List<String> getTags(Context c) {
		SharedPreferences sp = c.getSharedPreferences(file_name,
				Context.MODE_PRIVATE);
		String tags = sp.getString(mark_tag, "");
		// On first use the tag list is seeded from the mark_tags resource array, joined by #, and
		// stored.
		if ("".equals(tags)) {
			SharedPreferences.Editor editor = sp.edit();
			String[] tagss = c.getResources().getStringArray(R.array.mark_tags);
			StringBuffer sb = new StringBuffer();
			for (String ss : tagss) {
				sb.append(ss + "#");
			}
			String re = sb.toString();
			if (re.endsWith("#")) {
				re = re.substring(0, re.length() - 1);
			}
			editor.putString(mark_tag, re);
			editor.commit();
		}
		String[] tagArray = sp.getString(mark_tag, "").split("#");
		List<String> tagList = new ArrayList<String>();
		for (String t : tagArray) {
			tagList.add(t);
		}
		// 自定义 is added to the returned list only and never stored; MarkTagInputView treats this
		// last entry as the custom-input cell.
		tagList.add("自定义");
		return tagList;
	}

	public static void saveTag(Context c, String tag) {
		SharedPreferences sp = c.getSharedPreferences(file_name,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		String oldTags = sp.getString(mark_tag, "");
		if ("".equals(oldTags)) {
			// With no stored tags, three fixed default tags are written ahead of the new one, not
			// the resource array that getTags uses.
			editor.putString(mark_tag, "求财签#求学签#姻缘签#" + tag);
			editor.commit();
		} else {
			// The tag is appended without a duplicate check, and a tag containing # would read
			// back as several tags.
			editor.putString(mark_tag, oldTags + "#" + tag);
			editor.commit();
		}
	}

}
