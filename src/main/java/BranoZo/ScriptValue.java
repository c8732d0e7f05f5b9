package BranoZo;

/**
 * Marker type; adds no members to ScriptNode.
 */
public interface ScriptValue extends ScriptNode
{
}
