/*
 * A serializable doctor profile summary. Every field, including the patient and report counts, is
 * a string.
 */
package com.selbetor.swmbudoctor.model;

import java.io.Serializable;

public class UserBrief  implements Serializable {

    public String chineseName;
    public String hospitalName;
    public String departmentName;
    public String position;
    public String patientNum;
    public String reportNum;
    public String province;
    public String city;
    public String doctorId;
    public String sex;
    public String mobile;
    public String imageUrl;
}
