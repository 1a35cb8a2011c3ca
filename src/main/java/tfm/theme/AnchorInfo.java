package tfm.theme;

/**
 * Where a chart sits in its sheet or slide; handed with each chart to the chart image maker.
 */
public class AnchorInfo {
}
