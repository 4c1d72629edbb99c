// Stand-in for the Baidu Map SDK's WalkingRouteLine (not served).
package com.baidu.mapapi.search.route;

import java.util.ArrayList;
import java.util.List;

public class WalkingRouteLine {
    private final List<WalkingStep> steps = new ArrayList<>();

    public static class WalkingStep {
        private final String instructions;

        WalkingStep(String instructions) {
            this.instructions = instructions;
        }

        public String getInstructions() {
            return instructions;
        }
    }

    public List<WalkingStep> getAllStep() {
        return steps;
    }
}
