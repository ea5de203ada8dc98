/*
 * Holds process-wide static state for the insurance input flow: loaded city, subject, school,
 * insurance and class lists, with the chosen names and ids and class selection counts. Strings
 * start empty, lists start null and ints start at 0. Values persist between screens until
 * overwritten.
 */
package com.obvanix.app.account.module.meiadd.insurance;

import com.obvanix.app.account.bean.InputInsuranceAreaBean;
import com.obvanix.app.account.bean.InsuranceItemBean;
import com.obvanix.app.account.bean.testcenter.InsuranceSignExtConfig;

import java.util.List;

public class InputInsuranceData {

    public static List<InputInsuranceAreaBean.ProvinceListBean> mCityList;

    public static String mCityName = "";

    public static String mCityID = "";

    public static List<InsuranceSignExtConfig.ZikaoProfessionalBean> mSubjectList;

    public static String mSubjectName = "";

    public static String mSubjectID = "";

    public static List<String> mSchoolList;

    public static String mSchoolName = "";

    public static List<InsuranceItemBean.ListBean> mInsuranceList;

    public static List<InsuranceSignExtConfig.CourseSubjectsBean> mClassList;

    public static String mClassID = "";

    public static String mClassName = "";

    public static int mClassSelectNum;

    public static int mClassMaxNum;

    public static int mClassMinNum;

}
