package BranoZo;

public interface Provider {
}
