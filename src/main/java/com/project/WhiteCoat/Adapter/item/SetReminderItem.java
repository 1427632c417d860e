/*
 * A reminder-setup row that holds picker selections as list indexes (duration, dosage, interval
 * unit), an interval count and a dose frequency, seeded from a PrescriptionInfo and the cached
 * master settings. createViewHolder builds two nested adapters, one of frequency circles and one
 * of time slots, and stores them on the item, so it must run before createAddReminderRequest or
 * updateTimeslotList read them. bindViewHolder wires picker dialogs whose confirm callbacks write
 * the chosen indexes back into the item and refresh the row's labels. createAddReminderRequest
 * turns those indexes into values through the Constants tables and the master-data unit lists.
 */
package com.project.WhiteCoat.Adapter.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.Adapter.decorator.GridSpacingItemDecoration;
import com.project.WhiteCoat.Adapter.decorator.SpacesItemDecoration;
import com.project.WhiteCoat.Constant.Constants;
import com.project.WhiteCoat.Dialog.DialogOK;
import com.project.WhiteCoat.Dialog.DialogPickers;
import com.project.WhiteCoat.Parser.AddMedicationReminderRequest;
import com.project.WhiteCoat.Parser.PrescriptionInfo;
import com.project.WhiteCoat.Parser.SettingInfo;
import com.project.WhiteCoat.Parser.UnitData;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.SharePreferenceData;
import com.project.WhiteCoat.Utils.Utility;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SetReminderItem extends AbstractFlexibleItem<SetReminderItem.ViewHolder> {
	/**
	 * Index [0] picks the quantity from DOSAGE_DATA.get(0); index [1] picks the label from
	 * DOSAGE_DATA.get(1) and, in the request, the id from settingInfo.dosageUnit.
	 */
	int[] selectedDosage = { 0, Constants.DEFAULT_DOSAGE_UNIT };
	/**
	 * Same layout as selectedDosage: [0] indexes the counts in DURATION_DATA.get(0), and [1]
	 * indexes both the DURATION_DATA.get(1) labels and settingInfo.medicationDurationUnit.
	 */
	int[] selectedDuration = { 0, 0 };
	FlexibleAdapter<ReminderTimeSlotItem> timeSlotAdapter;
	/**
	 * Starts at 1; the minus button never takes it below 1, and plus has no upper limit.
	 */
	private int scheduleQuantity = 1;
	int selectedScheduleUnit = 0;
	/**
	 * Dose count per day as listed in FREQUENCY_LIST; it is the key that picks the time slot names
	 * from TIMESLOT_NAME_MAP.
	 */
	private int frequency = 1;
	private FlexibleAdapter<CircleNumberItem> frequencyAdapter;

	private PrescriptionInfo prescriptionInfo;
	/**
	 * The only value equals compares, so two items with the same pos count as equal whatever they
	 * hold.
	 */
	private int pos;

	public SetReminderItem(int pos, PrescriptionInfo prescriptionInfo) {
		this.pos = pos;
		this.prescriptionInfo = prescriptionInfo;
		initData();
	}

	/**
	 * Reruns initData, which only overwrites fields the new prescription supplies, so selections
	 * made earlier survive when it lacks a duration, dosage or known frequency.
	 */
	public void updateData(int pos, PrescriptionInfo prescriptionInfo) {
		this.pos = pos;
		this.prescriptionInfo = prescriptionInfo;
		initData();
	}

	private void initData() {
		SettingInfo settingInfo = SharePreferenceData.getMasterData();
		// Without master data or a prescription the defaults stay: first duration, first dosage
		// quantity, and frequency 1.
		if (settingInfo == null || prescriptionInfo == null) {
			return;
		}
		if (prescriptionInfo.getDuration() > 0 && prescriptionInfo
				.getDurationUnit() > 0) {
			// The duration is stored as an index one below its value, so a duration of 7 becomes
			// index 6.
			selectedDuration[0] = prescriptionInfo.getDuration() - 1;
			selectedDuration[1] = getUnitDataIndex(prescriptionInfo
					.getDurationUnit(), settingInfo.medicationDurationUnit);
		}
		if (prescriptionInfo.getUOMQuantity() > 0 && prescriptionInfo
				.getUnit() > 0) {
			// Dosage quantities map to half-step indexes: 1.5 gives (int) 3.0 - 1 = 2, while 0.25
			// gives (int) 0.5 - 1 = -1, which is floored to 0.
			selectedDosage[0] = Math.max(0, (int) (prescriptionInfo
					.getUOMQuantity() * 2.0F) - 1);
			selectedDosage[1] = getUnitDataIndex(prescriptionInfo.getUnit(),
					settingInfo.dosageUnit);
		}
		String frequencyStr = prescriptionInfo.getFrequency();
		if (!TextUtils.isEmpty(frequencyStr)) {
			// A frequency string missing from FREQ_TIMESLOT_MAP leaves the current frequency
			// unchanged.
			Integer freq = Constants.FREQ_TIMESLOT_MAP.get(frequencyStr);
			if (freq != null) {
				frequency = freq;
			}
		}
	}

	@Override
	public boolean equals(Object inObject) {
		if (inObject instanceof SetReminderItem) {
			SetReminderItem objectToCompare = (SetReminderItem) inObject;
			return objectToCompare.pos == pos;
		}
		return false;
	}

	/**
	 * Returns null when no master data is cached. Each stored index is resolved against the same
	 * tables the pickers showed, and the time slots are read from timeSlotAdapter, which exists
	 * only after createViewHolder has run.
	 */
	public AddMedicationReminderRequest createAddReminderRequest() {
		SettingInfo settingInfo = SharePreferenceData.getMasterData();
		if (settingInfo != null) {
			AddMedicationReminderRequest request = new AddMedicationReminderRequest();
			request.medicationName = prescriptionInfo != null ?
					prescriptionInfo.getName() : "";
			request.instruction = prescriptionInfo != null ?
					prescriptionInfo.getPatientInstruction() : "";
			// The duration count is parsed from its display string, so every entry in
			// DURATION_DATA.get(0) must be an integer string.
			request.durationQuantity = Integer
					.parseInt(Constants.DURATION_DATA.get(0).get(selectedDuration[0]));
			request.durationUnit = settingInfo.medicationDurationUnit
					.get(selectedDuration[1]).id;
			request.dosageQuantity = Double.parseDouble(Constants.DOSAGE_DATA.get(0)
					.get(selectedDosage[0]));
			request.dosageUnit = settingInfo.dosageUnit.get(selectedDosage[1]).id;
			request.scheduleQuantity = scheduleQuantity;
			request.scheduleUnit = settingInfo.medicationDurationUnit
					.get(selectedScheduleUnit).id;
			// When the slot list is empty, timings is left unset on the request.
			List<ReminderTimeSlotItem> items = timeSlotAdapter.getCurrentItems();
			if (items.size() > 0) {
				String[] timings = new String[items.size()];
				for (int i = 0; i < timings.length; i++) {
					timings[i] = Utility.convertTo24HourFormat(items.get(i).getTimeSlot());
				}
				request.timings = timings;
			}
			return request;
		}
		return null;
	}

	@Override
	public ViewHolder createViewHolder(View view, FlexibleAdapter<IFlexible> adapter) {
		Context context = view.getContext();
		ViewHolder holder = new ViewHolder(view, adapter);
		// A fresh slot adapter replaces any previous one each time a holder is created; the
		// request and the frequency listener always use the latest.
		timeSlotAdapter = new FlexibleAdapter<>(new ArrayList<>());
		timeSlotAdapter.addListener((FlexibleAdapter.OnItemClickListener) (view1, position) -> {
			ReminderTimeSlotItem item = timeSlotAdapter.getItem(position);
			if (item != null) {
				// Time slot text is "hh:mm am/pm"; turn it into picker indexes
				String[] res1 = item.getTimeSlot().split(" ");
				String[] res2 = res1[0].split(":");
				// Slot text becomes picker indexes: "08:30 pm" gives hour 8 - 1 = 7, minute 30 and
				// period 1, while "am" gives period 0.
				int[] selected = new int[]{
						Integer.parseInt(res2[0]) - 1,
						Integer.parseInt(res2[1]),
						res1[1].equalsIgnoreCase("am") ? 0 : 1
				};
				showTimePicker(view1.getContext(), selected, new DialogPickers.DialogPickersListener() {
					@Override
					public boolean onPositiveButtonClick(int[] pos, String[] result) {
						// The picked strings are joined back into the "h:m am/pm" form that the
						// split above parses.
						String timeSlot = String.format("%s:%s %s", result[0], result[1], result[2]);
						List<ReminderTimeSlotItem> items = timeSlotAdapter.getCurrentItems();
						// The check compares against every slot, including the one being edited,
						// so confirming the time a slot already has also raises the duplicate
						// alert.
						if (items.size() > 1) {
							for (ReminderTimeSlotItem i : items) {
								if (i.getTimeSlot().equals(timeSlot)) {
									showDuplicatedTimeSlotAlert(view.getContext());
									return true;
								}
							}
						}
						// The change is saved and only this slot's row is refreshed.
						item.setTimeSlot(timeSlot);
						timeSlotAdapter.notifyItemChanged(position);
						return false;
					}

					@Override
					public void onNegativeButtonClick() {

					}
				});
			}
			return true;
		});
		holder.recyclerTimeSlots.setAdapter(timeSlotAdapter);
		int spacing = (int) context.getResources().getDimension(R.dimen.padding_small);
		// The time slot layout must give recyclerTimeSlots a GridLayoutManager; its span count
		// sets how the spacing decoration is spread across columns.
		GridLayoutManager layoutManager = (GridLayoutManager) holder.recyclerTimeSlots
				.getLayoutManager();
		GridSpacingItemDecoration spacingItemDecoration = new GridSpacingItemDecoration
				(layoutManager.getSpanCount(), spacing, true);
		holder.recyclerTimeSlots.addItemDecoration(spacingItemDecoration);
		// With the item animator removed, slot edits and list rebuilds redraw without change
		// animations.
		holder.recyclerTimeSlots.setItemAnimator(null);

		frequencyAdapter = new FlexibleAdapter<>(new ArrayList<>());
		// Single selection mode
		frequencyAdapter.setMode(1);
		frequencyAdapter.addListener((FlexibleAdapter.OnItemClickListener) (view1, position) -> {
			// A tap on a circle sets the frequency from the same FREQUENCY_LIST position and
			// rebuilds the time slots for the new count.
			frequency = Constants.FREQUENCY_LIST[position];
			frequencyAdapter.toggleSelection(position);
			updateTimeslotList();
			return true;
		});

		spacing = (int) context.getResources().getDimension(R.dimen.padding_tiny);

		holder.recyclerFrequency.setAdapter(frequencyAdapter);
		holder.recyclerFrequency
				.addItemDecoration(new SpacesItemDecoration(spacing, false));
		List<CircleNumberItem> items = new ArrayList<>();
		int defaultSelection = 0;
		// Finds the circle matching the current frequency; if none matches, the first circle is
		// highlighted while frequency keeps its value.
		for (int i = 0; i < Constants.FREQUENCY_LIST.length; i++) {
			int item = Constants.FREQUENCY_LIST[i];
			items.add(new CircleNumberItem(item));
			if (item == frequency) {
				defaultSelection = i;
			}
		}
		frequencyAdapter.addItems(0, items);
		frequencyAdapter.notifyDataSetChanged();
		frequencyAdapter.toggleSelection(defaultSelection);
		// Fills the time slots for the initial frequency right after the circles are built.
		updateTimeslotList();
		return holder;
	}

	final void showDuplicatedTimeSlotAlert(Context context) {
		new DialogOK(context, context.getString(R.string.set_time),
				context.getString(R.string.duplicated_timeslot_prompt)).show();
	}

	@Override
	public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, ViewHolder holder,
	                           int position, List<Object> payloads) {
		Context context = holder.itemView.getContext();
		// The step dose title is hidden only on the first row.
		holder.textStepDoseTitle.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
		holder.textDurationSelector.setOnClickListener(view -> {
			showDurationPicker(context, new DialogPickers.DialogPickersListener() {
				@Override
				public boolean onPositiveButtonClick(int[] pos, String[] result) {
					// Holds the index array handed back by the picker, so the next picker opens on
					// this selection.
					selectedDuration = pos;
					updateDurationSelection(holder);
					return false;
				}

				@Override
				public void onNegativeButtonClick() {

				}
			});
		});

		holder.textDosageSelector.setOnClickListener(view -> {
			showDosagePicker(context, new DialogPickers.DialogPickersListener() {
				@Override
				public boolean onPositiveButtonClick(int[] pos, String[] result) {
					selectedDosage = pos;
					updateDosageSelection(holder);
					return false;
				}

				@Override
				public void onNegativeButtonClick() {

				}
			});
		});

		holder.textScheduleUnit.setOnClickListener(view -> {
			showSchedulePicker(context, new DialogPickers.DialogPickersListener() {
				@Override
				public boolean onPositiveButtonClick(int[] pos, String[] result) {
					selectedScheduleUnit = pos[0];
					updateScheduleSelector(holder);
					return false;
				}

				@Override
				public void onNegativeButtonClick() {

				}
			});
		});

		// Decrements only while above 1, then shows the count either way.
		holder.viewMinus.setOnClickListener(view -> {
			if (scheduleQuantity > 1) {
				scheduleQuantity--;
			}
			holder.textScheduleNumber.setText(String.valueOf(scheduleQuantity));
		});
		holder.viewPlus.setOnClickListener(view -> {
			scheduleQuantity++;
			holder.textScheduleNumber.setText(String.valueOf(scheduleQuantity));
		});

		// Labels are refreshed from the item's state on every bind, so a recycled holder shows
		// this item's selection.
		updateDurationSelection(holder);
		updateDosageSelection(holder);
		updateScheduleSelector(holder);
		holder.textScheduleNumber.setText(String.valueOf(scheduleQuantity));
	}

	/**
	 * Shows the count and unit as "count unit", both looked up from DURATION_DATA by the stored
	 * indexes.
	 */
	final void updateDurationSelection(ViewHolder holder) {
		String dur = Constants.DURATION_DATA.get(0).get(selectedDuration[0]);
		String unit = Constants.DURATION_DATA.get(1).get(selectedDuration[1]);
		holder.textDurationSelector.setText(String.format("%s %s", dur, unit));
	}

	final void updateDosageSelection(ViewHolder holder) {
		String dos = Constants.DOSAGE_DATA.get(0).get(selectedDosage[0]);
		String unit = Constants.DOSAGE_DATA.get(1).get(selectedDosage[1]);
		holder.textDosageSelector.setText(String.format("%s %s", dos, unit));
	}

	/**
	 * The interval unit reuses the duration unit labels.
	 */
	final void updateScheduleSelector(ViewHolder holder) {
		String unit = Constants.DURATION_DATA.get(1).get(selectedScheduleUnit);
		holder.textScheduleUnit.setText(unit);
	}

	/**
	 * Rebuilds the slot list from the default names for the current frequency, which discards any
	 * times the user edited.
	 */
	private void updateTimeslotList() {
		timeSlotAdapter.clear();
		List<String> names = Constants.TIMESLOT_NAME_MAP.get(frequency);
		for (String name : names) {
			timeSlotAdapter.addItem(new ReminderTimeSlotItem(name));
		}
		timeSlotAdapter.notifyDataSetChanged();
	}

	private void showDurationPicker(Context context,
	                                DialogPickers.DialogPickersListener listener) {
		// The picker opens on the stored selection indexes.
		DialogPickers durPicker = new DialogPickers(context,
				context.getString(R.string.set_duration),
				Constants.DURATION_DATA, selectedDuration, null);
		durPicker.setListener(listener);
		durPicker.show();
	}

	private void showDosagePicker(Context context,
	                              DialogPickers.DialogPickersListener listener) {
		DialogPickers dosPicker = new DialogPickers(context,
				context.getString(R.string.set_dosage),
				Constants.DOSAGE_DATA, selectedDosage, null);
		dosPicker.setListener(listener);
		dosPicker.show();
	}

	private void showSchedulePicker(Context context,
	                                DialogPickers.DialogPickersListener listener) {
		// Wraps the duration unit labels as a single-column picker, pre-selected on
		// selectedScheduleUnit.
		List<List<String>> data = new ArrayList<>();
		data.add(Constants.DURATION_DATA.get(1));
		DialogPickers dosPicker = new DialogPickers(context,
				context.getString(R.string.set_interval_time),
				data, new int[]{selectedScheduleUnit}, null);
		dosPicker.setListener(listener);
		dosPicker.show();
	}

	private void showTimePicker(Context context, int[] selected,
	                            DialogPickers.DialogPickersListener listener) {
		DialogPickers timePicker = new DialogPickers(context,
				context.getString(R.string.set_time),
				Constants.TIME_DATA, selected, null);
		timePicker.setListener(listener);
		timePicker.show();
	}

	/**
	 * Linear search that returns the first position whose id equals unit; with ids [3, 5, 9], unit
	 * 5 gives 1, while unit 7, a null list or an empty list gives 0.
	 */
	private int getUnitDataIndex(int unit, List<UnitData> unitData) {
		if (unitData != null && unitData.size() > 0) {
			for (int i = 0; i < unitData.size(); i++) {
				if (unitData.get(i).id == unit) {
					return i;
				}
			}
		}
		return 0;
	}

	@Override
	public int getLayoutRes() {
		return R.layout.item_set_reminder;
	}

	static class ViewHolder extends FlexibleViewHolder {
		@BindView(R.id.recycler_timeslots)
		RecyclerView recyclerTimeSlots;
		@BindView(R.id.text_duration_selector)
		TextView textDurationSelector;
		@BindView(R.id.text_dosage_selector)
		TextView textDosageSelector;
		@BindView(R.id.recycler_frequency)
		RecyclerView recyclerFrequency;
		@BindView(R.id.text_schedule_number)
		TextView textScheduleNumber;
		@BindView(R.id.text_schedule_unit)
		TextView textScheduleUnit;
		@BindView(R.id.view_minus)
		View viewMinus;
		@BindView(R.id.view_plus)
		View viewPlus;
		@BindView(R.id.text_stepdose_title)
		TextView textStepDoseTitle;

		/**
		 * ButterKnife.bind fills the annotated fields from the row view.
		 */
		public ViewHolder(View view, FlexibleAdapter adapter) {
			super(view, adapter);
			ButterKnife.bind(this, view);
		}
	}
}
