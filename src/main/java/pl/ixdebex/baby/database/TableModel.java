/*
 * Plain row holder that DatabaseHelper fills directly through the public fields, each query
 * setting only the columns its table has. Drug rows set the name, short-info ids and interaction
 * texts, substance rows set Id and Value, and link rows set Id_Drug and Id_Active_substance. The
 * getters only read those fields back.
 */
package pl.ixdebex.baby.database;

public class TableModel {
	/**
	 * Every field starts as an empty string, so a field that the loading query did not set reads
	 * as "" rather than null.
	 */
	public String Id = "";
	public String DrugName = "";
	public String Id_Preg_shortinfo = "";
	public String Id_Lac_shortinfo = "";
	public String Lac_interaction = "";
	public String Preg_interaction = "";
	public String Value = "";
	public String Id_Drug = "";
	public String Id_Active_substance = "";
	public String Id_Trim1_Shortinfo = "";
	public String Id_Trim2_Shortinfo = "";
	public String Id_Trim3_Shortinfo = "";
	public String Trim1_interaction = "";
	public String Trim2_interaction = "";
	public String Trim3_interaction = "";

	public String getId() {
		return Id;
	}
	
	public String getDrugName() {
		return DrugName;
	}
	
	public String getId_Preg_shortinfo() {
		return Id_Preg_shortinfo;
	}
	
	public String getId_Lac_shortinfo() {
		return Id_Lac_shortinfo;
	}
	
	public String getLac_interaction() {
		return Lac_interaction;
	}
	
	public String getId_Trim1_Shortinfo() {
		return Id_Trim1_Shortinfo;
	}
	
	public String getId_Trim2_Shortinfo() {
		return Id_Trim2_Shortinfo;
	}
	
	public String getId_Trim3_Shortinfo() {
		return Id_Trim3_Shortinfo;
	}
	
	public String getPreg_interaction() {
		return Preg_interaction;
	}
	
	public String getTrim1_interaction() {
		return Trim1_interaction;
	}
	
	public String getTrim2_interaction() {
		return Trim2_interaction;
	}
	
	public String getTrim3_interaction() {
		return Trim3_interaction;
	}
	
	public String getValue() {
		return Value;
	}
	
	public String getId_Drug() {
		return Id_Drug;
	}
	
	public String getId_Active_substance() {
		return Id_Active_substance;
	}
}
