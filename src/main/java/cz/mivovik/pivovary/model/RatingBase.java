/*
 * Carries the rating fields common to sent and received ratings, with Gson mapping deviceId and
 * breweryId to snake_case JSON keys.
 */
package cz.mivovik.pivovary.model;

import com.google.gson.annotations.SerializedName;

public class RatingBase {
  /**
   * The no-argument constructor lets Gson create instances before it fills the fields.
   */
  public RatingBase() {
  }

  public RatingBase(String deviceId, long breweryId, String username, float rating, String comment) {
    this.deviceId = deviceId;
    this.breweryId = breweryId;
    this.username = username;
    this.rating = rating;
    this.comment = comment;
  }

  @SerializedName("device_id")
  public String deviceId;
  @SerializedName("brewery_id")
  public long breweryId;
  public String username;
  public float rating;
  public String comment;
}
