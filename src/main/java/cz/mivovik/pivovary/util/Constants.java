/*
 * Key strings under which screens put and read brewery details in argument bundles. Sender and
 * receiver must use the same constant, because a mismatched key finds no value.
 */
package cz.mivovik.pivovary.util;

public class Constants {

    /**
     * Argument for brewery ID
     */
    public static final String ARG_BREWERY_ID = "breweryId";

    /**
     * Argument for ratings tab index
     */
    public static final String ARG_BREWERY_RATINGS_TAB = "breweryRatingTab";

    /**
     * Argument for dialog to know whether the user visited the brewery
     */
    public static final String ARG_BREWERY_VISITED = "breweryVisited";

    /**
     * Argumen with the brewery name
     */
    public static final String ARG_BREWERY_NAME = "ARG_BREWERY_NAME";

    /**
     * Arg containing whether the current beery has logo
     */
    public static final String ARG_HAS_LOGO = "ARG_HAS_LOGO";

    /**
     * Keep every value distinct: two constants with the same string would overwrite each other in
     * a shared bundle.
     */
    public static final String COMMENT_LAST_READ = "COMMENT_LAST_READ";

    public static final String ARG_RATING = "ARG_RATING";

}
