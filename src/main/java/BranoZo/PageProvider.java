package BranoZo;

/**
 * The page of a paged read that comes next; null when the rows ran out.
 */
public class PageProvider {

	private String page;

	public void setPage(String page) {
		this.page = page;
	}

	public String getPage() {
		return page;
	}
}
