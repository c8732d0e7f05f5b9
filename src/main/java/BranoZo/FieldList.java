package BranoZo;

import java.util.ArrayList;

/**
 * The inputs and outputs of a procedure.
 */
public class FieldList extends ArrayList<ParameterInfo> {
}
