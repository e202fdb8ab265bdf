/*
 * Picks a region in up to three linked columns (province, city and area), with the type deciding
 * how many are built. Picking a province refills the cities and then the areas; picking a city
 * refills the areas. Saved ids travel in the arguments and preselect matching rows. onConfirm
 * returns null for any column that was never built.
 */
package com.app.widget.dialog;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.app.R;
import com.app.dictionary.ContextHelper;
import com.app.model.IdNamePair;

/**
 * 选地区：change_home_range 选省、市、区县，change_old_home_range 选省、市，
 * change_matcher_home_range 只选省；未用到的级别交回 null
 */
public class ChangeResidenceDialog extends PickerDialog<ChangeResidenceDialog.OnCompleteListener> {
	private ContextHelper pool;
	private ListView provinceColumn;
	private ListView cityColumn;
	private ListView areaColumn;

	public interface OnCompleteListener {
		void onComplete(Object province, Object city, Object area);
	}

	public static ChangeResidenceDialog newInstance(String type, IdNamePair province, IdNamePair city) {
		return newInstance(type, province, city, null);
	}

	public static ChangeResidenceDialog newInstance(String type, IdNamePair province, IdNamePair city, IdNamePair area) {
		return withArguments(new ChangeResidenceDialog(), "type", type, "province", province != null ? province.getId() : null,
				"city", city != null ? city.getId() : null, "area", area != null ? area.getId() : null);
	}

	@Override
	protected void initColumns(View view) {
		String type = getArguments().getString("type");
		// Every type except change_old_home_range, the matcher type included, uses the
		// current-home title.
		titleView.setText("change_old_home_range".equals(type) ? R.string.str_info_old_home : R.string.str_info_current_home);
		pool = ContextHelper.getInstance(getActivity());
		provinceColumn = addColumn(pool.getProvinceList(), getArguments().getString("province"), new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				fillCities();
			}
		});
		if (!"change_matcher_home_range".equals(type)) {
			// Cities load for whichever province ended up checked: the saved one, or else the
			// first row.
			cityColumn = addColumn(pool.getCityList(getSelected(provinceColumn).getId()), getArguments().getString("city"), new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
					fillAreas();
				}
			});
		}
		if ("change_home_range".equals(type)) {
			// Built after the city column so it can read the checked city; only change_home_range
			// reaches here with cityColumn set.
			areaColumn = addColumn(pool.getAreaList(getSelected(cityColumn).getId()), getArguments().getString("area"), null);
		}
	}

	private void fillCities() {
		if (cityColumn != null) {
			// No saved id is passed, so the first city is checked; fillAreas then reads that city,
			// which is why it runs after the refill.
			setItems(cityColumn, pool.getCityList(getSelected(provinceColumn).getId()), null);
			fillAreas();
		}
	}

	private void fillAreas() {
		if (areaColumn != null) {
			// The first area is checked after each refill.
			setItems(areaColumn, pool.getAreaList(getSelected(cityColumn).getId()), null);
		}
	}

	@Override
	protected void onConfirm() {
		listener.onComplete(getSelected(provinceColumn),
				cityColumn != null ? getSelected(cityColumn) : null,
				areaColumn != null ? getSelected(areaColumn) : null);
	}
}
