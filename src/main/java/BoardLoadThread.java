/**
 * Loads board data on a background thread, refreshes the entries, sets status 2 and redraws the
 * board.
 */
final class BoardLoadThread
  extends Thread
{
  private final GameBoard board;
  
  BoardLoadThread(GameBoard board)
  {
      this.board = board;
  }
  
  public final void run()
  {
    GameBoard.loadData(board);
    board.updateEntries();
    GameBoard.setStatus(board, 2);
    board.redraw();
  }
}
