/*
 * Robolectric tests of the form where a matchmaker writes her statement. Each save first toasts
 * the earliest missing choice, in the order character, quality, name, home town and current home.
 * A complete form is posted to the server, finishes with RESULT_OK and updates the matchmaker
 * config in memory. After a config reload, the next visit shows the saved choices again.
 */
package com.app.ui.activity;

import static com.app.ui.activity.Dialogs.pick;
import static com.app.ui.activity.IntegrityAuthActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;

import com.app.R;
import com.app.ServerRule;
import com.app.YYApplication;
import com.app.model.MatchmakerCfg;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingLoverWomanModifyActivityTest {
	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * ShadowToast returns the latest toast even when this click showed none, so a caller may read
	 * an earlier one.
	 */
	private static String save(SettingLoverWomanModifyActivity activity) {
		activity.findViewById(R.id.setting_lover_woman_modify_save_button).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void eachMissingChoiceIsToastedThenTheStatementIsSavedAndPrefillsTheNextVisit() {
		server.login("{gender:1,isMatchmakerUser:1}");
		SettingLoverWomanModifyActivity activity = Robolectric.setupActivity(SettingLoverWomanModifyActivity.class);
		assertEquals("请选择您的性格", save(activity));
		activity.findViewById(R.id.setting_lover_woman_modify_character_item_2).performClick();
		assertEquals("请选择您看重的品质", save(activity));
		activity.findViewById(R.id.setting_lover_woman_modify_quality_item_3).performClick();
		assertEquals("称呼不能为空", save(activity));
		((EditText) activity.findViewById(R.id.setting_lover_woman_modify_name_edittext)).setText("王姐");
		assertEquals("请选择老家", save(activity));
		// Dialogs.pick taps the row and walks the picker level by level. Home town uses two
		// levels, current home three.
		pick(activity, R.id.setting_lover_woman_modify_old_home_layout, "四川", "成都市");
		assertEquals("请选择现居地", save(activity));
		pick(activity, R.id.setting_lover_woman_modify_now_home_layout, "浙江", "杭州市", "西湖区");
		pick(activity, R.id.setting_lover_woman_modify_occupation_layout, "金融/银行");
		((EditText) activity.findViewById(R.id.setting_lover_woman_modify_work_unit_edittext)).setText("工商银行");

		save(activity);
		ServerRule.await(activity::isFinishing);
		assertEquals("红娘自述已保存", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		// JsonParser.parseString reads the unquoted keys leniently, and JsonElement equality
		// compares field by field. nativePlace and area are the chosen levels joined with no
		// separator.
		assertEquals(JsonParser.parseString("{character:'温柔',quality:'上进',name:'王姐',nativePlace:'四川成都市',area:'浙江杭州市西湖区',work:'金融/银行',unit:'工商银行'}"),
				server.server.getReceived("/setting/modifyDatingText"));
		MatchmakerCfg cfg = YYApplication.getInstance().getConfigInfo().getMatchmakerCfg();
		// The in-memory config already holds the new area before any reload.
		assertEquals("浙江杭州市西湖区", cfg.getArea());

		server.loadConfig();
		SettingLoverWomanModifyActivity again = Robolectric.setupActivity(SettingLoverWomanModifyActivity.class);
		assertEquals("四川成都市", text(again, R.id.setting_lover_woman_modify_old_home_tv));
		assertEquals("金融/银行", text(again, R.id.setting_lover_woman_modify_occupation_tv));
		assertEquals("王姐", text(again, R.id.setting_lover_woman_modify_name_edittext));
		// Chosen buttons show default_btn_text_color, and both earlier choices are restored with
		// it.
		int chosen = again.getResources().getColor(R.color.default_btn_text_color);
		assertEquals(chosen, ((Button) again.findViewById(R.id.setting_lover_woman_modify_character_item_2)).getCurrentTextColor());
		assertEquals(chosen, ((Button) again.findViewById(R.id.setting_lover_woman_modify_quality_item_3)).getCurrentTextColor());
		again.findViewById(R.id.setting_lover_woman_modify_character_item_5).performClick();
		// Choosing character 5 removes the highlight from character 2, so only one character stays
		// selected.
		assertTrue(chosen != ((Button) again.findViewById(R.id.setting_lover_woman_modify_character_item_2)).getCurrentTextColor());
	}
}
