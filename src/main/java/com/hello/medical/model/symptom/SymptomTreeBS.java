/*
 * Loads the symptom tree. onExecute runs SymptomTreeRSToken, and parseToSymptom turns the
 * response's "data" array into top-level Symptom nodes that carry nested children. The tree is
 * read to a fixed depth of five levels, each level handled by its own copy of the same loop, so
 * "children" below the fifth level are not read. Nodes at every level get id, code, name, leaf
 * (default true), hasSuggestion (default false) and suggestion (empty string when missing).
 */
package com.hello.medical.model.symptom;

import android.content.Context;

import com.hello.medical.model.Symptom;
import com.oohla.android.common.service.BizService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SymptomTreeBS extends BizService {

	private Context context;
	private SymptomTreeRSToken symptomTreeRS;
	
	/**
	 * Null until parseToSymptom runs, so a null response makes onExecute return null.
	 */
	private List<Symptom> symptomList; 

	public SymptomTreeBS(Context context) {
		super(context);
		this.context = context;
		symptomTreeRS = new SymptomTreeRSToken();
	}

	@Override
	public Object onExecute() throws Exception {		
		
		Object result = symptomTreeRS.syncExecute();
		if (result!=null) {
			JSONObject jsonObject = new JSONObject(result.toString());
			parseToSymptom(jsonObject);
		}
		return symptomList;
	}
	
	
	private void parseToSymptom(JSONObject jsonObject) {
		
		// Rebuilt on each parse, so a later run replaces earlier results.
		symptomList = new ArrayList<Symptom>();
		JSONArray itemArray = jsonObject.optJSONArray("data");
		int size = itemArray.length();
		for (int i = 0; i < size; i++) {
			Symptom sy = new Symptom();
			JSONObject item = itemArray.optJSONObject(i);
			sy.setId(item.optInt("id"));
			sy.setCode(item.optString("code"));
			sy.setName(item.optString("name"));
			sy.setLeaf(item.optBoolean("leaf", true));
			sy.setHasSuggestion(item.optBoolean("hasSuggestion", false));
			sy.setSuggestion(item.optString("suggestion"));
			
			// Each level fills its child list completely in its inner loop and attaches it with
			// setChildren afterwards, so a parent always holds a finished list.
			List<Symptom> children = new ArrayList<Symptom>();
			// A node without a "children" array (optJSONArray gives null) has no children.
			JSONArray array = item.optJSONArray("children");
			for (int j = 0; array != null && j < array.length(); j++) {
				Symptom sym = new Symptom();
				JSONObject ob = array.optJSONObject(j);
				sym.setId(ob.optInt("id"));
				sym.setCode(ob.optString("code"));
				sym.setName(ob.optString("name"));
				sym.setLeaf(ob.optBoolean("leaf", true));				
				sym.setHasSuggestion(ob.optBoolean("hasSuggestion", false));
				sym.setSuggestion(ob.optString("suggestion"));
				
				// Example: data [{A, children:[{B, children:[{C}]}]}] gives A with children [B], B
				// with children [C], and C with an empty children list, because C has no
				// "children" key and array2 is null.
				List<Symptom> children1 = new ArrayList<Symptom>();
				JSONArray array1 = ob.optJSONArray("children");
				for (int k = 0; array1 != null && k < array1.length(); k++) {
					Symptom sym1 = new Symptom();
					JSONObject ob1 = array1.optJSONObject(k);
					sym1.setId(ob1.optInt("id"));
					sym1.setCode(ob1.optString("code"));
					sym1.setName(ob1.optString("name"));
					sym1.setLeaf(ob1.optBoolean("leaf", true));		
					sym1.setHasSuggestion(ob1.optBoolean("hasSuggestion", false));
					sym1.setSuggestion(ob1.optString("suggestion"));
					
					List<Symptom> children2 = new ArrayList<Symptom>();
			        JSONArray array2 = ob1.optJSONArray("children");
			        for (int l = 0; array2 != null && l < array2.length(); l++) {
						Symptom sym2 = new Symptom();
						JSONObject ob2 = array2.optJSONObject(l);
						sym2.setId(ob2.optInt("id"));
						sym2.setCode(ob2.optString("code"));
						sym2.setName(ob2.optString("name"));
						sym2.setLeaf(ob2.optBoolean("leaf", true));
						sym2.setHasSuggestion(ob2.optBoolean("hasSuggestion", false));
						sym2.setSuggestion(ob2.optString("suggestion"));
						
						List<Symptom> children3 = new ArrayList<Symptom>();
				        JSONArray array3 = ob2.optJSONArray("children");
				        // This is the fifth and last level: sym3 nodes are created without reading
				        // their own "children" key.
				        for (int m = 0; array3 != null && m < array3.length(); m++) {
							Symptom sym3 = new Symptom();
							JSONObject ob3 = array3.optJSONObject(m);
							sym3.setId(ob3.optInt("id"));
							sym3.setCode(ob3.optString("code"));
							sym3.setName(ob3.optString("name"));
							sym3.setLeaf(ob3.optBoolean("leaf", true));	
							sym3.setHasSuggestion(ob3.optBoolean("hasSuggestion", false));
							sym3.setSuggestion(ob3.optString("suggestion"));
							
						    children3.add(sym3);
						}
				        
				    // Attached after the loop, so a fourth-level node with no "children" key still
				    // gets an empty list.
				    sym2.setChildren(children3);
					children2.add(sym2);
				}
			    
			    sym1.setChildren(children2);
				children1.add(sym1);
				}
			sym.setChildren(children1);
			children.add(sym);
			}
			sy.setChildren(children);
			// A top-level node is added only after its whole subtree has been built.
			symptomList.add(sy);
		}
	}
}
