// Stand-in for the Baidu Map SDK's DrivingRouteLine (not served).
package com.baidu.mapapi.search.route;

import java.util.ArrayList;
import java.util.List;

public class DrivingRouteLine {
    private final List<DrivingStep> steps = new ArrayList<>();

    public static class DrivingStep {
        private final String instructions;

        DrivingStep(String instructions) {
            this.instructions = instructions;
        }

        public String getInstructions() {
            return instructions;
        }
    }

    public List<DrivingStep> getAllStep() {
        return steps;
    }
}
