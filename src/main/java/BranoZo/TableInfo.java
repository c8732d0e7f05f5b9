package BranoZo;

public class TableInfo {

    private String name;

    public TableInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
