package serial;

public interface Serializable {
}
