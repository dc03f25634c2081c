/*
 * Redraws the board about every 100 ms while GameBoard.active is true, printing its size on each
 * pass. Interrupted sleeps are ignored.
 */
final class RedrawThread
  extends Thread
{
  private final GameBoard board;
  
  RedrawThread(GameBoard board)
  {
      this.board = board;
  }
  
  public final void run()
  {
    while (GameBoard.active)
    {
      System.out.println(new StringBuffer().append(board.getWidth()).append("x").append(board.getHeight()).toString());
      board.redraw();
      try
      {
        Thread.sleep(100L);
      }
      catch (Exception e) {}
    }
  }
}
