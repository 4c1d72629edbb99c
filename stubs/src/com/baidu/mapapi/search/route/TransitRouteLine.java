// Stand-in for the Baidu Map SDK's TransitRouteLine (not served).
package com.baidu.mapapi.search.route;

import java.util.ArrayList;
import java.util.List;

public class TransitRouteLine {
    private final List<TransitStep> steps = new ArrayList<>();

    public static class TransitStep {
        public enum TransitRouteStepType { BUSLINE, SUBWAY, WAKLING }

        private final String instructions;
        private final TransitRouteStepType stepType;

        TransitStep(String instructions, TransitRouteStepType stepType) {
            this.instructions = instructions;
            this.stepType = stepType;
        }

        public String getInstructions() {
            return instructions;
        }

        public TransitRouteStepType getStepType() {
            return stepType;
        }
    }

    public List<TransitStep> getAllStep() {
        return steps;
    }
}
