package app.drawing.xml.handlers;

/**
 * A class intended to intercept events to ignore
 */
class NoOpHandler extends TagHandlerBase
{

  /**
   * Registers with an empty tag array, like the other handlers here.
   */
  public NoOpHandler(DrawingXmlHandler drawingXmlHandler)
  {
    super(drawingXmlHandler, new String[0]);
  }

}
