// Stand-in for the data transport runtime's Priority (not served).
package priority;

public enum DeliveryPriority {
    DEFAULT, VERY_LOW, HIGHEST
}
