/*
 * Loads option lists such as regions, height, education and income once from a UTF-8 raw resource
 * into memory, and hands out new IdNamePair lists by list name. Each line that is not blank and
 * does not start with # reads "<list> <id> <name>". Lines are split at the first two spaces, so
 * names may contain spaces: "city.11 1101 Name A" adds {1101, Name A} to list "city.11". Child
 * lists are found by appending the parent id to the list name, as in getCityList and getAreaList.
 */
package com.app.dictionary;

import android.content.Context;

import com.app.R;
import com.app.model.IdNamePair;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 字典：省市区、学历、收入等选项列表，数据在 res/raw/dictionary.txt
 */
public class ContextHelper {
	private static ContextHelper instance;

	/** 列表名 → 各项的 {编号, 名称} */
	private final Map<String, List<String[]>> lists = new HashMap<String, List<String[]>>();

	/**
	 * The resource is read on the first call only, and later calls ignore the context they pass.
	 */
	public static synchronized ContextHelper getInstance(Context context) {
		if (instance == null) {
			instance = new ContextHelper(context);
		}
		return instance;
	}

	private ContextHelper(Context context) {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					context.getResources().openRawResource(R.raw.dictionary), StandardCharsets.UTF_8));
			for (String line; (line = reader.readLine()) != null; ) {
				if (line.isEmpty() || line.startsWith("#")) {
					continue;
				}
				// A line with fewer than two spaces leaves item too short, and indexing it throws
				// ArrayIndexOutOfBoundsException, which is not caught here.
				String[] item = line.split(" ", 3);
				if (!lists.containsKey(item[0])) {
					lists.put(item[0], new ArrayList<String[]>());
				}
				lists.get(item[0]).add(new String[] {item[1], item[2]});
			}
			reader.close();
		} catch (IOException e) {
			// A read failure surfaces as an unchecked IllegalStateException from the first
			// getInstance call.
			throw new IllegalStateException(e);
		}
	}

	/** 每次给出新的列表，勾选状态互不影响；没有的列表为空 */
	private ArrayList<IdNamePair> list(String name) {
		// New pair objects are built on every call, so a caller changing one list does not affect
		// others. An unknown name gives an empty list.
		ArrayList<IdNamePair> result = new ArrayList<IdNamePair>();
		if (lists.containsKey(name)) {
			for (String[] item : lists.get(name)) {
				IdNamePair pair = new IdNamePair();
				pair.setId(item[0]);
				pair.setName(item[1]);
				result.add(pair);
			}
		}
		return result;
	}

	/** 列表中编号为 id 的名称，没有时为 "" */
	public String getName(List<IdNamePair> list, Object id) {
		for (IdNamePair pair : list) {
			// id is compared through String.valueOf, so Integer 170 matches "170" and a null id
			// becomes "null".
			if (String.valueOf(id).equals(pair.getId())) {
				return pair.getName();
			}
		}
		return "";
	}

	public ArrayList<IdNamePair> getProvinceList() {
		return list("province");
	}

	public ArrayList<IdNamePair> getCityList(String provinceId) {
		// The province id is appended to the list name, for example "11" reads list "city.11".
		return list("city." + provinceId);
	}

	public ArrayList<IdNamePair> getAreaList(String cityId) {
		return list("area." + cityId);
	}

	/** 身高（厘米），编号即数值 */
	public ArrayList<IdNamePair> getHeightList() {
		return list("height");
	}

	public ArrayList<IdNamePair> getBloodTypeList() {
		return list("bloodType");
	}

	public ArrayList<IdNamePair> getConstellationList() {
		return list("constellation");
	}

	public ArrayList<IdNamePair> getDispositionList() {
		return list("disposition");
	}

	public ArrayList<IdNamePair> getHobbyList() {
		return list("hobby");
	}

	public ArrayList<IdNamePair> getDiplomaList() {
		return list("diploma");
	}

	public ArrayList<IdNamePair> getJobList() {
		return list("job");
	}

	public ArrayList<IdNamePair> getIncomeList() {
		return list("income");
	}

	public ArrayList<IdNamePair> getMaritalStatusList() {
		return list("maritalStatus");
	}

	public ArrayList<IdNamePair> getCharmList() {
		return list("charm");
	}

	public ArrayList<IdNamePair> getHouseStatusList() {
		return list("houseStatus");
	}

	public ArrayList<IdNamePair> getYiDiLianList() {
		return list("yiDiLian");
	}

	public ArrayList<IdNamePair> getILikeTypeList() {
		return list("iLikeType");
	}

	public ArrayList<IdNamePair> getPremaritalSexList() {
		return list("premaritalSex");
	}

	public ArrayList<IdNamePair> getParentsLiveWithList() {
		return list("parentsLiveWith");
	}

	public ArrayList<IdNamePair> getChildStatusList() {
		return list("childStatus");
	}

	public ArrayList<IdNamePair> getCareAboutTypeList() {
		return list("careAboutType");
	}

	public ArrayList<IdNamePair> getCareAboutOptionList(int type) {
		// The type number is appended to the list name, for example type 2 reads list
		// "careAboutOption.2".
		return list("careAboutOption." + type);
	}
}
