package BranoZo;

/**
 * A step that is told of each child element added under its element.
 */
public interface ChildHandler {

	void addChild(Element child);
}
