/*
 * Gson-mapped summary of a brewery's ratings, holding a count, a rating and the average rating
 * read from the "average" key.
 */
package cz.mivovik.pivovary.model;

import com.google.gson.annotations.SerializedName;

public class RatingInfo {
  @SerializedName("brewery_id")
  public int breweryId;
  public int count;
  public int rating;
  @SerializedName("average")
  public float averageRating;

  public RatingInfo() {
  }

  public RatingInfo(int count, int rating) {
    this.count = count;
    this.rating = rating;
  }
}
