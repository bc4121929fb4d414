/*
 * Holds one occupant's answer to a custom field question and moves it between SQLite rows, server
 * JSON and the local tables. It can be built from a plain cursor, from a cursor joined with the
 * field definition, from JSON, or from bare values for answers not yet saved. The joined-cursor
 * constructor also loads the answer's attachments or chosen options and the field itself. Static
 * helpers work on whole lists: toDetailedJSONArray builds the upload payload by the field type
 * held in cfModel, saveList stores each answer under one occupant, deleteAttachmentFiles removes
 * attachments no longer listed, and syncable reports whether any answer has content.
 */
package com.brivilin.ecanvasser.us.model;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.brivilin.ecanvasser.us.MyApplication;
import com.brivilin.ecanvasser.us.R;
import com.brivilin.ecanvasser.us.database.CustomField;
import com.brivilin.ecanvasser.us.database.CustomFieldOption;
import com.brivilin.ecanvasser.us.database.HouseOccupantCustomField;
import com.brivilin.ecanvasser.us.enums.QueryType;
import com.brivilin.ecanvasser.us.items.Item;
import com.brivilin.ecanvasser.us.util.Utilities;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HouseOccupantCustomFieldModel extends DatabaseModel implements Item {

	/**
	 * getTable and getWhere hand out TABLE and WHERE, and the WHERE placeholder selects a row by
	 * its hocfid.
	 */
	private String TABLE = "houseoccupantcustomfield", CLASS = "HouseOccupantCustomFieldModel", WHERE = "hocfid = ?";

	/**
	 * These ids are boxed so that null can stand for a null column or JSON key, and hasClientID
	 * tests hocfid for exactly that; cfoid is set only by the nine-argument constructor.
	 */
	public Integer hocfid, hoid, hocfserverid, cfoid;
	public int cfid;
	public String hocfvalue, hocfstatus, hocftimestamp;
	/**
	 * files holds the attachments counted as current for this answer, and allFiles holds every
	 * stored attachment including inactive ones; toDetailedJSONArray merges and compares the two
	 * lists.
	 */
	public List<CustomFieldOptionModel> cfoModels;
	/**
	 * toDetailedJSONArray reads cfModel.cftid directly, so cfModel must already be loaded by the
	 * joined-cursor constructor, the JSON constructor or getCustomField before export.
	 */
	private CustomFieldModel cfModel;
	public ArrayList<CustomFieldAttachmentModel> files, allFiles;
	private boolean visible = true;


	/**
	 * Keeps the given attachment list; cfoid stays null.
	 */
	public HouseOccupantCustomFieldModel(int hocfid, Integer hoid, int cfid, String hocfvalue, List<CustomFieldOptionModel> cfoModels, String hocfstatus, String hocftimestamp, ArrayList<CustomFieldAttachmentModel> files) {
		this.hocfid = hocfid;
		this.hoid = hoid;
		this.cfid = cfid;
		this.hocfvalue = hocfvalue;
		this.cfoModels = cfoModels;
		this.hocfstatus = hocfstatus;
		this.hocftimestamp = hocftimestamp;
		this.files = files;
	}


	/** NO FILES */
	public HouseOccupantCustomFieldModel(int hocfid, Integer hoid, int cfid, String hocfvalue, List<CustomFieldOptionModel> cfoModels, String hocfstatus, String hocftimestamp, ArrayList<CustomFieldAttachmentModel> files, Integer cfoid) {
		// cfoid is stored here, so toContentValues(QueryType) writes it to the row.
		this.hocfid = hocfid;
		this.hoid = hoid;
		this.cfid = cfid;
		this.hocfvalue = hocfvalue;
		this.cfoModels = cfoModels;
		this.hocfstatus = hocfstatus;
		this.hocftimestamp = hocftimestamp;
		this.cfoid = cfoid;
	}

	/**
	 * Reads a plain answer row. Options are looked up by field id alone, not by occupant.
	 * hocftimestamp is not read and cfModel is left null, so getCustomField loads it later.
	 */
	public HouseOccupantCustomFieldModel(Cursor cursor, Activity act, MyApplication app) {

		CustomFieldOption cfo = new CustomFieldOption(act, app);
		hocfid = cursor.getInt(cursor.getColumnIndex("hocfid"));
		hoid = cursor.getInt(cursor.getColumnIndex("hoid"));
		cfid = cursor.getInt(cursor.getColumnIndex("cfid"));
		hocfvalue = cursor.getString(cursor.getColumnIndex("hocfvalue"));
		cfoModels = cfo.getCustomFieldOptionsForCFID(cursor.getInt(cursor.getColumnIndex("cfid")));
		hocfstatus = cursor.getString(cursor.getColumnIndex("hocfstatus"));
		hocfserverid = cursor.isNull(cursor.getColumnIndex("hocfserverid")) ? null : cursor.getInt(cursor.getColumnIndex("hocfserverid"));

	}


	public HouseOccupantCustomFieldModel(Cursor cursor, Context context, Application app, Integer hoid) {
		// read from cursor.  cursor is joined on cfid
		HouseOccupantCustomField hocf = new HouseOccupantCustomField(context, app);
		CustomField cf = new CustomField(context, app);
		// hocfid and hocfserverid are null-checked, so a joined row with no stored answer gives a
		// model without a client id.
		hocfid = cursor.isNull(cursor.getColumnIndex("hocfid")) ? null : cursor.getInt(cursor.getColumnIndex("hocfid"));
		hocfserverid = cursor.isNull(cursor.getColumnIndex("hocfserverid")) ? null : cursor.getInt(cursor.getColumnIndex("hocfserverid"));
		// hoid comes from the argument rather than the cursor, so the model is tied to the
		// occupant the caller asked about.
		this.hoid = hoid;
		hocfvalue = cursor.getString(cursor.getColumnIndex("hocfvalue"));
		hocfstatus = cursor.getString(cursor.getColumnIndex("hocfstatus"));
		hocftimestamp = cursor.getString(cursor.getColumnIndex("hocftimestamp"));
		cfid = cursor.getInt(cursor.getColumnIndex("cfid"));


		// only get available answers if question has options


		files = new ArrayList<>();
		// A null cftid, or any value other than 7, takes the options branch below.
		Integer cftid = cursor.isNull(cursor.getColumnIndex("cftid")) ? null : cursor.getInt(cursor.getColumnIndex("cftid"));

		// cftid 7 is a file attachment question
		if (cftid != null && cftid == 7) {

			allFiles = hocf.getCustomFieldAttachmentsForCFIDAndHOID(cfid, hoid);
			for (int j=0; j<allFiles.size(); j++) {

				// Only attachments whose status is null or exactly "Active" count as current. For
				// example, one "Active" and one "Deleted" attachment give an allFiles of size 2
				// and a files list of size 1.
				if (allFiles.get(j).getStatus() == null || Objects.equals(allFiles.get(j).getStatus(), "Active")) {
					files.add(allFiles.get(j));
				}

			}

		} else {

			// For attachment questions this branch is skipped and cfoModels stays null.
			cfoModels = hocf.getCustomFieldOptionsForCFIDAndHOID(cfid, hoid);

		}

		// get the associated custom field in the response for ease
		cfModel = cf.get(cfid);

	}


	// SPECIAL CONSTRUCTOR.  MODEL UNSAVED IN DATABASE, NO CLIENT ID
	public HouseOccupantCustomFieldModel(Integer hoid, int cfid, String hocfstatus, ArrayList<CustomFieldAttachmentModel> files) {
		this.hoid = hoid;
		this.cfid = cfid;
		this.hocfstatus = hocfstatus;
		this.files = files;
	}


	/**
	 * A JSONException stops parsing at the failing key, leaves the later fields at their defaults,
	 * and is reported through sendException. cfid is the only key read with no null check.
	 */
	public HouseOccupantCustomFieldModel(JSONObject jsonObject, Context context, MyApplication app) {
		super(context, app);

		try {

			CustomField cf = new CustomField(context, app);
			HouseOccupantCustomField hocf = new HouseOccupantCustomField(context, app);
			hocfid = jsonObject.isNull("hocfid") ? null : jsonObject.getInt("hocfid");
			hoid = jsonObject.isNull("hoid") ? null : jsonObject.getInt("hoid");
			cfid = jsonObject.getInt("cfid");
			hocfvalue = jsonObject.isNull("hocfvalue") ? null : jsonObject.getString("hocfvalue");
			cfoModels = jsonObject.isNull("options") ? null : CustomFieldOption.jsonArrayToList(jsonObject.getJSONArray("options"), app);
			hocfstatus = jsonObject.isNull("hocfstatus") ? null : jsonObject.getString("hocfstatus");
			hocftimestamp = jsonObject.isNull("hocftimestamp") ? null : jsonObject.getString("hocftimestamp");
			// get the associated custom field in the response for ease
			cfModel = cf.get(cfid);
			// files is null when the key is absent or null, not an empty list.
			files = jsonObject.isNull("files") ? null : hocf.filesJsonArrayToList(jsonObject.getJSONArray("files"), context, app);

			Integer cftid = jsonObject.isNull("cftid") ? null : jsonObject.getInt("cftid");

			// For attachment questions, allFiles is reloaded from the local table by cfid and
			// hoid, while files comes from the JSON.
			if (cftid != null && cftid == 7) {

				allFiles = hocf.getCustomFieldAttachmentsForCFIDAndHOID(cfid, hoid);

			} else {

				cfModel = cf.get(cfid);

			}

		} catch (JSONException e) {
			app.sendException(e);
		}

	}


	/**
	 * Elements that are not JSON objects are skipped without notice, so the result can be shorter
	 * than the input. A model whose own parse failed partway is still added.
	 */
	public static List<HouseOccupantCustomFieldModel> fromDetailedJSONArray(JSONArray houseOccupantCustomFields, Context context, MyApplication app) {

		List<HouseOccupantCustomFieldModel> hocfModels = new ArrayList<HouseOccupantCustomFieldModel>();

		for (int j=0; j<houseOccupantCustomFields.length(); j++) {

			try {
				hocfModels.add(new HouseOccupantCustomFieldModel(houseOccupantCustomFields.getJSONObject(j), context, app));
			} catch (JSONException e) {}

		}

		return hocfModels;

	}


	// assuming that CustomFieldModel includes CustomFieldOptionModels and CustomFieldDependModels
	public static JSONArray toDetailedJSONArray(List<HouseOccupantCustomFieldModel> hocfs, Context context, Application app, QueryType type, boolean mobile) {

		// Each answer becomes one object with cfid, hoid, hocfstatus and cftid, plus a payload
		// chosen by cftid: options for 4 or 5, files for 7, hocfvalue otherwise. A JSONException
		// drops only that answer and is reported.
		JSONArray jsonArray = new JSONArray();

		if (hocfs != null) {
			for (int i=0; i<hocfs.size(); i++) {

				try {

					HouseOccupantCustomFieldModel hocf = hocfs.get(i);
					JSONObject jsonObject = new JSONObject();

					jsonObject.put("cfid", hocf.cfid);
					jsonObject.put("hoid", hocf.hoid);

					// cftid 4 and 5 are choice questions, 7 is a file attachment question
					if (hocf.cfModel.cftid == 4 || hocf.cfModel.cftid == 5) {

						// The field's own option list is sent, together with what preSelected
						// returns for this answer.
						jsonObject.put("options", CustomFieldOptionModel.toDetailedJSONArray(hocf.cfModel.getCustomFieldOptionModels(), CustomFieldOptionModel.preSelected(hocf, context, (MyApplication) app), context, app, type, mobile));

					} else if (hocf.cfModel.cftid == 7) {

						ArrayList<JSONObject> attachmentJSONs = new ArrayList<>();
						// First pass, off mobile: each current file is appended to allFiles unless
						// an entry already matches it by a non-null hocfid or by name, where two
						// null names also match. Example: files [A(5), B(null)] and allFiles
						// [A(5)] give allFiles [A, B].
						if (!mobile) {

							if (hocf.files != null && !hocf.files.isEmpty()) {

								if (hocf.allFiles == null) {
									hocf.allFiles = new ArrayList<>();
								}

								for (int j=0; j<hocf.files.size(); j++) {

									Integer fileHocfid = hocf.files.get(j).getHocfid();
									String fileName = hocf.files.get(j).getName();
									boolean contains = false;

									for (int k=0; k<hocf.allFiles.size(); k++) {

										Integer allFileHocfid = hocf.allFiles.get(k).getHocfid();
										String allFileName = hocf.allFiles.get(k).getName();
										if ((allFileHocfid != null && Objects.equals(allFileHocfid, fileHocfid)) || Objects.equals(fileName, allFileName)) {
											contains = true;
										}

									}

									if (!contains) {
										hocf.allFiles.add(hocf.files.get(j));
									}

								}

							}

						}



						// Second pass: each allFiles entry whose hocfid matches no current file is
						// marked "Deleted", which changes the shared attachment objects. Example:
						// allFiles [A(5), B(null), C(9)] with files [A, B] marks only C.
						if (!mobile) {

							if (hocf.allFiles != null && !hocf.allFiles.isEmpty()) {

								for (int j=0; j<hocf.allFiles.size(); j++) {

									boolean contains = false;

									if (hocf.files != null) {

										for (int k=0; k<hocf.files.size(); k++) {

											if (Objects.equals(hocf.allFiles.get(j).getHocfid(), hocf.files.get(k).getHocfid())) {
												contains = true;
											}

										}

									}

									if (!contains) {
										hocf.allFiles.get(j).setStatus("Deleted");
									}

								}

							}

						}

						// Mobile sends only the current files; otherwise the merged list is sent,
						// including the entries marked "Deleted". No "files" key is written when
						// the chosen list is null or empty.
						ArrayList<CustomFieldAttachmentModel> sendAttachmentModels = mobile ? hocf.files : hocf.allFiles;

						if (sendAttachmentModels != null && !sendAttachmentModels.isEmpty()) {

							for (CustomFieldAttachmentModel cf : sendAttachmentModels) {
								attachmentJSONs.add(cf.toJSON(mobile));
							}

							jsonObject.put("files", new JSONArray(attachmentJSONs));

						}

					} else {
						jsonObject.put("hocfvalue", hocf.hocfvalue);
					}

					jsonObject.put("hocfstatus", hocf.hocfstatus);
					jsonObject.put("cftid", hocf.cfModel.cftid);

					jsonArray.put(jsonObject);

				} catch (JSONException e) {
					((MyApplication) app).sendException(e);
				}

			}
		}

		return jsonArray;

	}


	public static void saveList(List<HouseOccupantCustomFieldModel> hocfs, Context context, MyApplication app, int hoid) {

		if (hocfs != null) {

			// save overwrites each model's hoid with the given one; a null list does nothing.
			for (HouseOccupantCustomFieldModel hocf : hocfs) {
				hocf.save(context, app, hoid);
			}

		}

	}


	// delete attachment files and records that are no longer in each model's file list
	public static List<HouseOccupantCustomFieldModel> deleteAttachmentFiles(List<HouseOccupantCustomFieldModel> cfrModels, Context context, MyApplication app) {

		// For each answer, the stored attachments for its cfid and hoid are compared by hocfid
		// with the model's files. Any that match none have their file removed and their row
		// deleted by hocfid. When files is null or empty, every stored attachment is removed. The
		// list comes back unchanged.
		HouseOccupantCustomField hocf = new HouseOccupantCustomField(context, app);

		if (cfrModels != null) {

			for (HouseOccupantCustomFieldModel cfr : cfrModels) {

				ArrayList<CustomFieldAttachmentModel> cfAttachmentModels = new ArrayList<>();
				ArrayList<CustomFieldAttachmentModel> cfattachmentModels = hocf.getCustomFieldAttachmentsForCFIDAndHOID(cfr.cfid, cfr.hoid);

				for (CustomFieldAttachmentModel cfa : cfattachmentModels) {

					boolean delete = true;
					if (cfr.files != null && !cfr.files.isEmpty()) {

						for (CustomFieldAttachmentModel cfa2 : cfr.files) {

							if (Objects.equals(cfa.getHocfid(), cfa2.getHocfid())) {
								delete = false;
							}

						}

					}

					if (delete) {

						// The file is removed only when getFile returns a non-null reference, and
						// the row only when hocfid is non-null.
						if (cfa != null && cfa.getFile() != null) {
							cfa.getFile().delete();
						}

						if (cfa.getHocfid() != null) {
							hocf.delete(cfa.getHocfid());
						}

					}

					cfAttachmentModels.add(cfa);

				}

			}

		}

		return cfrModels;

	}


	public static void updateSyncList(int status, List<HouseOccupantCustomFieldModel> hocfs, MyApplication app) {

		if (hocfs != null) {

			// Applies the same status to every answer; a null list does nothing.
			for (HouseOccupantCustomFieldModel hocf : hocfs) {
				hocf.updateSyncStatus(status, app);
			}

		}

	}


	public static boolean syncable(List<HouseOccupantCustomFieldModel> hocfs) {

		if (hocfs != null) {

			// Returns true at the first answer with a non-null value (an empty string counts here,
			// unlike in hasAnswer), a non-empty option list or a non-empty file list. A null or
			// empty list gives false.
			for (int i=0; i<hocfs.size(); i++) {

				HouseOccupantCustomFieldModel hocf = hocfs.get(i);

				if (hocf.hocfvalue != null || (hocf.cfoModels != null && !hocf.cfoModels.isEmpty()) || (hocf.files != null && !hocf.files.isEmpty())) {
					return true;
				}

			}

		}

		return false;

	}





	///////////////////////

		public CustomFieldModel getCustomField(Context context, MyApplication app) {

			// Fetched once by cfid and then cached.
			if (cfModel == null) {

				CustomField customField = new CustomField(context, app);
				cfModel = customField.get(cfid);

			}

			return cfModel;

		}


		public List<CustomFieldOptionModel> getCustomFieldOptions(Context context, MyApplication app) {

			// Loads only when no options are held and hoid is known; otherwise it returns the
			// current value, which may be null.
			if (cfoModels == null) {

				HouseOccupantCustomField hocfModel = new HouseOccupantCustomField(context, app);

				if (hoid != null) {

					cfoModels = hocfModel.getCustomFieldOptionsForCFIDAndHOID(cfid, hoid);

				}

			}

			return cfoModels;

		}


		public void setCustomFieldOption(List<CustomFieldOptionModel> options) {

			// Stores the caller's list itself, so later changes to that list show up here.
			this.cfoModels = options;

		}



	//////////////////////




	@Override
	public String getTable() {
		return TABLE;
	}
	@Override
	public String getWhere() {
		return WHERE;
	}

	@Override
	public void save() {
		// Calls clear before create on the same table helper, using the act and app this class
		// inherits.
		HouseOccupantCustomField hocfModel = new HouseOccupantCustomField(act, app);
		hocfModel.clear(this);
		hocfModel.create(this);
	}


	@Override
	public void save(Context context, MyApplication app, int hoid) {
		// hoid is set first so that clear and create both work with the new parent id.
		this.hoid = hoid;
		HouseOccupantCustomField hocfModel = new HouseOccupantCustomField(context, app);
		hocfModel.clear(this);
		hocfModel.create(this);
	}


	@Override
	public boolean hasParentID() {
		return true;
	}
	@Override
	public void updateModel(JSONObject jsonObject) {}
	@Override
	public boolean hasServerID() {
		return false;
	}
	@Override
	protected void setSyncStatus(int status) {}
	@Override
	public int getClientID() {
		// Unboxes hocfid, so callers should check hasClientID first; a null id would throw a
		// NullPointerException.
		return hocfid;
	}
	@Override
	public void setTimestamp(String timestamp) {}
	@Override
	public boolean hasClientID() {
		return hocfid != null;
	}
	// get the url to create new houseoccupantcustomfield object at endpoint
	@Override
	public String getCreateURL() {
		return null;
	}
	// get the url to update existing houseoccupantcustomfield object at endpoint
	@Override
	public String getUpdateURL() {
		return null;
	}
	@Override
	public boolean hasChildClass() {
		return false;
	}
	@Override
	public void updateChildID(JSONObject jsonObject) {}


	@Override
	public JSONObject toJSON(Context context, Application app, QueryType type, boolean serverSide) {

		// org.json drops a key when it is put with a null value, so null fields are missing from
		// the output. Options are always serialized with QueryType.UPDATE, whatever type is passed
		// in.
		JSONObject jsonObject = new JSONObject();
		try {

			jsonObject.put("hocfid", hocfid);
			jsonObject.put("cfid", cfid);
			jsonObject.put("hoid", hoid);
			jsonObject.put("hocfvalue", hocfvalue);
			jsonObject.put("hocfstatus", hocfstatus);
			jsonObject.put("hocftimestamp", hocftimestamp);
			jsonObject.put("options", CustomFieldOptionModel.toJSONArray(cfoModels, context, app, QueryType.UPDATE, serverSide));
			jsonObject.put("hocfserverid", hocfserverid);

		} catch (JSONException e) {
			((MyApplication) app).sendException(e);
		}

		return jsonObject;

	}


	@Override
	public ContentValues toContentValues(QueryType type) {

		ContentValues values = new ContentValues();
		// hocfid is written for every type except UPDATE.
		if (type != QueryType.UPDATE) {
			values.put("hocfid", hocfid);
		}
		values.put("hoid", hoid);
		values.put("cfid", cfid);
		values.put("cfoid", cfoid);
		values.put("hocfvalue", hocfvalue);
		values.put("hocfstatus", hocfstatus);
		values.put("hocftimestamp", hocftimestamp);
		values.put("hocfserverid", hocfserverid);
		return values;

	}


	public ContentValues toContentValues(int cfoid, QueryType type) {

		ContentValues values = new ContentValues();
		// The reverse of the other overload: hocfid is written only for UPDATE. The status is
		// always "Active", and cfoid comes from the argument instead of the field.
		if (type == QueryType.UPDATE) {
			values.put("hocfid", hocfid);
		}
		values.put("hoid", hoid);
		values.put("cfid", cfid);
		values.put("hocfvalue", hocfvalue);
		values.put("hocfstatus", "Active");
		values.put("hocftimestamp", hocftimestamp);
		values.put("hocfserverid", hocfserverid);
		values.put("cfoid", cfoid);
		return values;

	}


	public boolean hasAnswer() {
		// An empty string does not count as an answer here, unlike in syncable.
		return ((hocfvalue != null && !hocfvalue.equals("")) || (cfoModels != null && cfoModels.size() > 0) || (files != null && files.size() > 0));
	}


	public String  getAnswer(Context context, MyApplication app) {
		// Options take priority, then attachments, then text. One attachment shows its name; two
		// or more show the n_attachments string filled with the count, translated and capitalized.
		if (cfoModels != null && cfoModels.size() > 0) {
			return CustomFieldOptionModel.choicesToString(this, context, app);
		} else if (files != null && !files.isEmpty()) {
			return files.size() == 1 ? files.get(0).getName() : Utilities.capitalizeString(Utilities.getTranslatedString(context, context.getString(R.string.n_attachments, String.valueOf(files.size()))));
		}
		else {
			// just text
			return hocfvalue;
		}
	}

	public void setHocfValue(String html) {
		// Setting a value also marks the answer "Active".
		hocfstatus = "Active";
		hocfvalue = html;
	}

	public int[] getCFOIDs() {

		// Returns one id per held option in list order; cfoModels must not be null.
		int retval[] = new int[cfoModels.size()];
		for (int i=0; i<cfoModels.size(); i++) {
			retval[i] = cfoModels.get(i).cfoid;
		}
		return retval;

	}

	public boolean getVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}


	@Override
	public boolean isSection() {
		return false;
	}
}
