/*
 * Plain entity holding a row's id, pivovaryID and the tasted and visited flags, all as nullable
 * wrappers so any value can be absent.
 */
package cz.mivovik.pivovary.model.greendao.generated;

public class UserData {

    private Long id;
    private Long pivovaryID;
    private Boolean tasted;
    private Boolean visited;

    public UserData() {
    }

    public UserData(Long id) {
        this.id = id;
    }

    /**
     * Arguments follow the order id, pivovaryID, tasted, visited; swapping the two Boolean
     * arguments still compiles but fills the wrong fields.
     */
    public UserData(Long id, Long pivovaryID, Boolean tasted, Boolean visited) {
        this.id = id;
        this.pivovaryID = pivovaryID;
        this.tasted = tasted;
        this.visited = visited;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getPivovaryID() {
        return pivovaryID;
    }

    public void setPivovaryID(Long pivovaryID) {
        this.pivovaryID = pivovaryID;
    }

    public Boolean getTasted() {
        return tasted;
    }

    public void setTasted(Boolean tasted) {
        this.tasted = tasted;
    }

    public Boolean getVisited() {
        return visited;
    }

    public void setVisited(Boolean visited) {
        this.visited = visited;
    }

}
