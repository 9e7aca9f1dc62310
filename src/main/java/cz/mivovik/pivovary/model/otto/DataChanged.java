/*
 * Event carrying a change count and a flag that asks fragments to show a loading indicator; the
 * no-argument form reports zero changes and no indicator.
 */
package cz.mivovik.pivovary.model.otto;

/**
 * Event created when the breweries in database change
 */
public class DataChanged {

    /**
     * Both fields are package-private, so code in this package can set them directly as well as
     * through the setters.
     */
    int numberOfChanges = 0;
    boolean showLoading = false;

    public DataChanged(){

    }
    /**
     * Event created when the breweries in database change
     * @param numberOfChanges number of changes in db
     */
    public DataChanged(int numberOfChanges){
        this.numberOfChanges = numberOfChanges;
    }

    public void setNumberOfChanges(int numberOfChanges) {
        this.numberOfChanges = numberOfChanges;
    }

    public boolean isShowLoading() {
        return showLoading;
    }

    /**
     * Set to show loading indicator on the fragments
     */
    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }

    public int getNumberOfChanges() {
        return numberOfChanges;
    }
}
