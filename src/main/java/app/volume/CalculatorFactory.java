/*
 * Stateless factory that builds a new VolumeCalculator on each call.
 */
package app.volume;

public class CalculatorFactory {

    public CalculatorFactory() {

    }

    public VolumeCalculator createCalculator() {
        return new VolumeCalculator();
    }

}
