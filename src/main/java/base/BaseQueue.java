package base;

public interface BaseQueue<T> {
}
