package unnamed;

/**
 * Filters and decodes the runs along the left or right edge of a bounding region.
 */
public final class EdgeDecoder extends AbstractRunDecoder {

  /** Whether this decoder handles the left edge rather than the right one */
  public final boolean left;


  public EdgeDecoder(final BitMatrix input, final boolean left) {
    super(input);
    this.left = left;
  }

  public boolean isLeft() {
    return left;
  }

  /**
   * Remove runs that are not valid according to the given parameters,
   * and runs whose position jumps are not consistent with the runs before them.
   * Invalid runs are set to null so they are ignored in all computations.
   */
  public void removeInvalidRuns(final DecodeParams params) {
    // Positions are refreshed before validation because validateRuns reads getPosition.
    final CodeCell[] runs = getRuns();
    resetRuns();
    validateRuns(runs, params);

    final BitMatrix line = getMatrix();
    // Only the d() coordinate of these points is used, converted to run indices. The end index is
    // exclusive.
    final ResultPoint pixelStart = left ? line.i() : line.j();
    final ResultPoint pixelEnd = left ? line.c() : line.d();
    final int lastPixel = toRunIndex((int) pixelEnd.d());
    // Starting at -1 makes a first run at position 0 a step of 1.
    int prevDelta = -1;
    int prevDeltaCount = 0;
    int maxPrevDeltaCount = 1;
    for (int i = toRunIndex((int) pixelStart.d()); i < lastPixel; i++) {
      CodeCell run = runs[i];
      if (run != null) {
        // A delta of 0 repeats the previous position, 1 moves to the next one, and anything else
        // is a jump.
        int delta = run.getPosition() - prevDelta;
        if (delta == 0) {
          prevDeltaCount++;
        } else if (delta == 1) {
          maxPrevDeltaCount = Math.max(maxPrevDeltaCount, prevDeltaCount);
          prevDeltaCount = 1;
          prevDelta = run.getPosition();
        } else {
          // Drops backward jumps, positions at or past the count, and jumps longer than the run
          // index.
          if (delta < 0 || run.getPosition() >= params.getPositionCount() || delta > i) {
            runs[i] = null;
            continue;
          }
          // Widen the allowed jump by the longest repeat seen so far
          if (maxPrevDeltaCount > 2) {
            // For example, with a longest repeat of 4, a jump of 3 becomes 6 runs to check.
            delta *= (maxPrevDeltaCount - 2);
          }

          // The jump is rejected if it reaches past the start or any run within it is set
          boolean remove = !(delta < i);
          // Scans back delta runs; any non-null run in that span rejects the jump.
          for (int j = 1; j <= delta && !remove; j++) {
            final CodeCell previousRun = runs[i - j];
            remove = previousRun != null;
          }
          if (remove) {
            runs[i] = null;
            continue;
          }

          // An accepted jump resets the current repeat count but keeps the longest seen so far.
          prevDeltaCount = 1;
          prevDelta = run.getPosition();
        }
      }
    }
  }

  /**
   * Removes runs whose position is at or beyond the position count of the given parameters.
   */
  public final void trimRuns(final DecodeParams params) {
    final BitMatrix line = getMatrix();
    final ResultPoint pixelStart = left ? line.i() : line.j();
    final ResultPoint pixelEnd = left ? line.c() : line.d();
    final int lastPixel = toRunIndex((int) pixelEnd.d());
    final int firstPixel = toRunIndex((int) pixelStart.d());
    final CodeCell[] runs = getRuns();
    int lastGroupPosition = -1;
    int nullRun = 1;
    int consecCounter = 0;
    for (int i = firstPixel; i < lastPixel; i++) {
      final CodeCell run = runs[i];
      if (run != null) {
        // The position is refreshed before it is compared.
        run.refreshPosition();
        final int groupPosition = run.getPosition() - lastGroupPosition;
        if (groupPosition == 0) {
          consecCounter++;
        } else if (groupPosition == 1) {
          nullRun = Math.max(nullRun, consecCounter);
          consecCounter = 1;
          lastGroupPosition = run.getPosition();
        } else if (run.getPosition() >= params.getPositionCount()) {
          // Extra runs, remove it
          runs[i] = null;
        } else {
          lastGroupPosition = run.getPosition();
          consecCounter = 1;
        }
      }
    }
  }

  /**
   * Extracts the parameters from the runs and removes runs that don't match them.
   * @return the extracted parameters, or null if the runs don't yield valid ones.
   */
  public DecodeParams extractParameters() {
    final CodeCell[] runs = getRuns();
    final IntCollector starts = new IntCollector();
    final IntCollector ends = new IntCollector();
    final IntCollector deltaStarts = new IntCollector();
    final IntCollector deltaEnds = new IntCollector();
    for (final CodeCell cell : runs) {
      if (cell != null) {
        cell.refreshPosition();

        // Gives a digit from 0 to 29 for non-negative values.
        final int digitPos = cell.getValue() % 30;
        int groupPos = cell.getPosition();
        // Right-edge is 2 positions off from left-edge
        if (!left) {
          groupPos += 2;
        }

        // The position mod 3 picks the collector. 0 feeds the end value as 3 × digit + 1 (digit 5
        // gives 16). 1 splits the digit with /3 and %3 (digit 7 gives 2 and 1). 2 feeds the start
        // value as digit + 1.
        switch (groupPos % 3) {
          case 0:
            ends.add(3 * digitPos + 1);
            break;
          case 1:
            deltaStarts.add(digitPos / 3);
            deltaEnds.add(digitPos % 3);
            break;
          case 2:
            starts.add(digitPos + 1);
            break;
          default:
            break;
        }
      }
    }

    // Only the first collected value of each kind is used. Extraction fails if any collector is
    // empty, the start is not positive, or end + deltaEnd falls outside 3 to 90 (for example, 16 +
    // 1 = 17 passes).
    if (starts.getValues().length == 0 || ends.getValues().length == 0 ||
        deltaStarts.getValues().length == 0 || deltaEnds.getValues().length == 0 ||
        starts.getValues()[0] <= 0 || ends.getValues()[0] + deltaEnds.getValues()[0] < 3 ||
        ends.getValues()[0] + deltaEnds.getValues()[0] > 90) {
      return null;
    }
    final DecodeParams edgeParams = new DecodeParams(starts.getValues()[0], ends.getValues()[0], deltaEnds.getValues()[0],
        deltaStarts.getValues()[0]);

    // Remove invalid runs according to the new parameters
    validateRuns(runs, edgeParams);
    return edgeParams;
  }

  /**
   * Counts the runs at each position.
   * @return the number of runs per position, or null if no parameters could be extracted.
   */
  public int[] buildHistogram() {
    // Extraction also nulls runs that do not match before they are trimmed and counted.
    final DecodeParams params = extractParameters();
    if (params == null) {
      return null;
    }
    trimRuns(params);
    final int[] output = new int[params.getPositionCount()];
    final CodeCell[] runs = getRuns();
    for (final CodeCell run : runs) {
      if (run != null) {
        final int pos = run.getPosition();
        // validateRuns keeps a run whose position equals the count, so this check keeps it from
        // indexing past the array.
        if (pos < output.length) {
          output[pos]++;
        }
      }
    }
    return output;
  }

  /**
   * Set all runs that don't match the given parameters to null.
   * @param runs cells to filter; invalid ones are set to null.
   * @param params that will be used to filter cells.
   */
  public final void validateRuns(final CodeCell[] runs, final DecodeParams params) {
    for (int runIndex = 0; runIndex < runs.length; runIndex++) {
      CodeCell run = runs[runIndex];
      if (run != null) {
        final int digitPos = run.getValue() % 30;
        int groupPos = run.getPosition();
        // Positions past the position count are invalid
        if (groupPos > params.getPositionCount()) {
          runs[runIndex] = null;
          continue;
        }
        // Right-edge is off by 2 positions from left-edge
        if (!left) {
          groupPos += 2;
        }
        // Check the value against the parameter for this position
        boolean invalid = false;
        // This mapping must stay in step with the one in extractParameters.
        switch (groupPos % 3) {
          case 0:
            invalid = 3 * digitPos + 1 != params.getEndValue();
            break;
          case 1:
            invalid = digitPos / 3 != params.getDeltaStart() || digitPos % 3 != params.getDeltaEnd();
            break;
          case 2:
            invalid = digitPos + 1 != params.getStartValue();
            break;
          default:
            break;
        }
        if (invalid) {
          runs[runIndex] = null;
          continue;
        }
      }
    }
  }

  /**
   * Only refreshes positions; no run is cleared here.
   */
  public final void resetRuns() {
    for (final CodeCell cell : getRuns()) {
      if (cell != null) {
        cell.refreshPosition();
      }
    }
  }

  @Override
  public String toString() {
    final StringBuilder sb = new StringBuilder();
    sb.append("IsLeft: ").append(left).append("\n");
    sb.append(super.toString());
    return sb.toString();
  }

}
