/*
 * Holds the fixed codes the app uses: int request codes for camera, gallery and cancel results,
 * and string codes for each choice on the account forms, such as gender, occupation, income, proof
 * types, account types, entity kinds and the CDSL options. The class has no state or methods, and
 * each value is a compile-time constant, so it is copied into the code that uses it. Numbering
 * restarts in most groups, so a code has meaning only together with the field it belongs to.
 */
package com.jaldeza.apps.utils;

public class ConstantValues {

	/**
	 * Int codes for capture and pick results; 2 is not used, and 3 is held by both
	 * CANCEL_CAPTURING_IMG and CANCELLED, so a switch over these values can have only one case for
	 * 3.
	 */
	public static final int CAMERA_CAPTURE = 0;
	public static final int PICK_FROM_GALLERY = 1;

	public static final int CANCEL_CAPTURING_IMG = 3;
	public static final int PROFILE_CAMERA_CAPTURE = 4;
	public static final int PROFILE_PICK_FROM_GALLERY = 5;
	public static final int CANCELLED = 3;

	/**
	 * From here on the codes are Strings, so compare them with equals rather than ==; a code built
	 * at run time, for example by parsing input, is a separate object, and == would fail even when
	 * the text matches.
	 */
	public static final String EXISTING_CLIENT = "2";
	public static final String INVEST_EXPERIENCE_YES = "1";
	public static final String INVEST_EXPERIENCE_NO = "2";

	public static final String REJECTION_REMARK_ONE = "1";
	public static final String REJECTION_REMARK_TWO = "2";

	public static final String PHYSICAL_CONTRACT_NOTE = "1";
	public static final String ELECTRONIC_CONTRACT_NOTE = "2";

	public static final String WISH_TO_NOMINATE = "1";
	public static final String NOT_WISH_TO_NOMINATE = "2";

	/**
	 * Four distinct codes, "1" to "4"; "1" here and GENDER_MALE's "1" are equal strings with
	 * unrelated meanings.
	 */
	public static final String PEP_MASTER_ID = "1";
	public static final String R_PEP_MASTER_ID = "2";
	public static final String N_PEP_MASTER_ID = "3";
	public static final String N_R_PEP_MASTER_ID = "4";

	public static final String GENDER_MALE = "1";
	public static final String GENDER_FEMALE = "2";
	public static final String NATIONALITY_INDIAN = "1";
	public static final String NATIONALITY_OTHERS = "2";

	public static final String MARITAL_STATUS_SINGLE = "1";
	public static final String MARITAL_STATUS_MARRIED = "2";

	/**
	 * Codes run "1" to "11" with no gaps; sorted as strings they do not follow numeric order,
	 * since "10" and "11" come before "2".
	 */
	public static final String OCCUPATION_PRIVATE_SECTOR = "1";
	public static final String OCCUPATION_PUBLIC_SECTOR = "2";
	public static final String OCCUPATION_GOV_SERVICES = "3";
	public static final String OCCUPATION_BUSINESS = "4";
	public static final String OCCUPATION_PROFESSIONAL = "5";
	public static final String OCCUPATION_AGRICULTURIST = "6";
	public static final String OCCUPATION_RETIRED = "7";
	public static final String OCCUPATION_HOUSEWIFE = "8";
	public static final String OCCUPATION_STUDENT = "9";
	public static final String OCCUPATION_OTHERS = "10";
	public static final String OCCUPATION_FARMER = "11";

	public static final String INCOME_RANGE_BELOW_1 = "1";
	public static final String INCOME_RANGE_BELOW_1_5 = "2";
	public static final String INCOME_RANGE_BELOW_5_10 = "3";
	public static final String INCOME_RANGE_BELOW_10_25 = "4";
	public static final String INCOME_RANGE_ABOVE_25 = "5";
	public static final String INCOME_RANGE_OTHER = "6";

	public static final String INTRODUCER_OTHERS = "3";

	/**
	 * Identity and address proofs are separate code spaces: "1" is IDENTITY_PROOF_UDID in one and
	 * ADDRESS_PROOF_PASSPORT in the other.
	 */
	public static final String IDENTITY_PROOF_UDID = "1";
	public static final String IDENTITY_PROOF_PAN = "2";
	public static final String IDENTITY_PROOF_IDCARD = "3";

	public static final String ADDRESS_PROOF_PASSPORT = "1";
	public static final String ADDRESS_PROOF_BILL = "2";
	public static final String ADDRESS_PROOF_BANK_STATEMENT = "3";
	public static final String ADDRESS_PROOF_HIGHCOURT = "4";
	public static final String ADDRESS_PROOF_ANY_OF_FOLLOWING = "5";
	public static final String ADDRESS_PROOF_ID_CARD = "6";
	public static final String ADDRESS_PROOF_FII = "7";
	public static final String ADDRESS_PROOF_SPOUSE = "8";

	/**
	 * Declared out of numeric order, these use "1" to "7" once each, and then
	 * ACC_TYPE_PARENT_OTHER repeats "3" and ACC_TYPE_PARENT_NORMAL adds "0", so
	 * ACC_TYPE_OTHERS.equals(ACC_TYPE_PARENT_OTHER) is true.
	 */
	public static final String ACC_TYPE_CURRENT = "2";
	public static final String ACC_TYPE_SAVING = "1";
	public static final String ACC_TYPE_CASH_CREDIT = "7";
	public static final String ACC_TYPE_NRE = "5";
	public static final String ACC_TYPE_NRO = "6";
	public static final String ACC_TYPE_NRI = "4";
	public static final String ACC_TYPE_OTHERS = "3";
	public static final String ACC_TYPE_PARENT_OTHER = "3";
	public static final String ACC_TYPE_PARENT_NORMAL = "0";

	// JOINT HOLDER
	public static final String AUTHORIZED_PERSON = "1";
	/**
	 * EQUITY_BEHALF_COMPANY shares "1" with AUTHORIZED_PERSON above.
	 */
	public static final String EQUITY_BEHALF_COMPANY = "1";
	public static final String EQUITY_BEHALF_FIRM = "2";
	public static final String EQUITY_BEHALF_OTHERS = "3";

	// NON INDIVIDUALS

	public static final String PUBLIC_LTD_COMPANY = "5";
	/**
	 * Together with PUBLIC_LTD_COMPANY above, these use each value from "1" to "11" exactly once,
	 * so every code maps back to one constant.
	 */
	public static final String PVT_LTD_COMPANY = "4";
	public static final String HUF_COMPANY = "9";
	public static final String LLP_COMPANY = "10";
	public static final String PARTNERSHIP_COMPANY = "7";
	public static final String BODY_CORPORATE_COMPANY = "6";
	public static final String TRUST_COMPANY = "8";
	public static final String FOREIGN_NATIONAL_COMPANY = "3";
	public static final String OTHERS_COMPANY = "11";
	public static final String NON_RESIDENT_INDIVIDUAL_COMPANY = "2";
	public static final String RESIDENT_INDIVIDUAL_COMPANY = "1";

	// CDSL
	public static final String CDSL_ACC_STAT_DAILY = "1";
	/**
	 * With the daily code above, frequencies run from "1" to "7" in order of increasing interval.
	 */
	public static final String CDSL_ACC_STAT_WEEKLY = "2";
	public static final String CDSL_ACC_STAT_FORTNIGHTLY = "3";
	public static final String CDSL_ACC_STAT_MONTHLY = "4";
	public static final String CDSL_ACC_STAT_QUARTERLY = "5";
	public static final String CDSL_ACC_STAT_SEMI_ANNUALY= "6";
	public static final String CDSL_ACC_STAT_ANNUALY = "7";

	public static final String CDSL_TITLE_MR = "1";
	public static final String CDSL_TITLE_MRS = "2";
	public static final String CDSL_TITLE_MS = "3";
	public static final String CDSL_TITLE_OTHERS = "4";

	public static final String MODE_MASTER_ID_ONLINE = "1";
	public static final String MODE_MASTER_ID_OFFLINE = "2";

	public static final String CDSL_EDU_UNDERGRADUATE = "1";
	public static final String CDSL_EDU_GRADUATE = "2";
	public static final String CDSL_EDU_PROFESSIONAL = "3";
	public static final String CDSL_EDU_OTHERS = "4";

	public static final String CDSL_STATUS_INDIVIDUAL = "1";
	public static final String CDSL_STATUS_NRI = "2";
	public static final String CDSL_STATUS_FOREIGN_NATIONAL = "3";

	/**
	 * Sub-status numbering carries on across statuses: "1" to "6" fall under individual, "7" to
	 * "11" under NRI and "12" to "13" under foreign national, so a sub-status code alone shows its
	 * status.
	 */
	public static final String CDSL_SUB_STATUS_INDIVIDUAL_RESIDENT = "1";
	public static final String CDSL_SUB_STATUS_INDIVIDUAL_DIRECTOR = "2";
	public static final String CDSL_SUB_STATUS_INDIVIDUAL_DIRECTOR_REL = "3";
	public static final String CDSL_SUB_STATUS_INDIVIDUAL_HUF_AOP = "4";
	public static final String CDSL_SUB_STATUS_INDIVIDUAL_PROMOTER = "5";
	public static final String CDSL_SUB_STATUS_INDIVIDUAL_OTHERS = "6";

	public static final String CDSL_SUB_STATUS_NRI_REPATRIABLE = "7";
	public static final String CDSL_SUB_STATUS_NRI_NON_REPATRIABLE = "8";
	public static final String CDSL_SUB_STATUS_NRI_DEPOSITORY_RECEIPTS = "9";
	public static final String CDSL_SUB_STATUS_NRI_REPATRIABLE_PROMOTER = "10";
	public static final String CDSL_SUB_STATUS_NRI_NON_REPATRIABLE_PROMOTER = "11";

	public static final String CDSL_SUB_STATUS_FOREIGN_NATIONAL = "12";
	public static final String CDSL_SUB_STATUS_FOREIGN_NATIONAL_DEPO_RECEIPTS = "13";

	public static final String CDSL_NON_ACC_BODY_CORPORATE = "1";
	public static final String CDSL_NON_ACC_BANK = "2";
	public static final String CDSL_NON_ACC_TRUST = "3";
	public static final String CDSL_NON_ACC_MUTUAL_FUND = "4";
	public static final String CDSL_NON_ACC_FII = "5";
	public static final String CDSL_NON_ACC_CM = "6";
	public static final String CDSL_NON_ACC_CLEARING_HOUSE = "7";
	public static final String CDSL_NON_ACC_OTHERS = "8";

	/**
	 * STATUS_FOREIGN and STATUS_NON_RESIDENT below both hold "2", so their values cannot be told
	 * apart.
	 */
	public static final String STATUS_FOREIGN = "2";
	public static final String STATUS_RESIDENT_INDIVIDUAL = "1";
	// NON INDIVIDUALS
	public static final String STATUS_NON_RESIDENT = "2";

}
