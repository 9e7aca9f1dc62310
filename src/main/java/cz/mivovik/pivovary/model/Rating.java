/*
 * Adds the brewery name, read from the JSON key "name", and a timestamp string to the shared
 * rating fields, parsing the string into a cached Date on first use.
 */
package cz.mivovik.pivovary.model;

import com.google.gson.annotations.SerializedName;

import java.sql.Timestamp;
import java.util.Date;

public class Rating extends RatingBase {

    @SerializedName("name")
    public String breweryName;

    public String timestamp;

    private Date date; // for conversion timestamp to Date

    public Date getDate() {
        if (date == null) {
            date = Timestamp.valueOf(timestamp);
        }
        return date;
    }

}
