package wrapper;

public interface Wrapper {
}
