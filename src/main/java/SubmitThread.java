/**
 * Sends the typed name and value through sendEntry on a background thread. A zero result stores
 * both strings at the current page and row, then saves that row; only a zero save marks the row
 * submitted. Positive codes from either step set status 7, negative codes set status 6, and the
 * board always redraws.
 */
final class SubmitThread
  extends Thread
{
  private final GameBoard board;
  
  SubmitThread(GameBoard board)
  {
      this.board = board;
  }
  
  public final void run()
  {
    GameBoard.setStatus(board, 3);
    int code;
    if ((code = GameBoard.sendEntry(board, GameBoard.getNameInput(board).toString(), GameBoard.getValueInput(board).toString())) == 0)
    {
      GameBoard.setStatus(board, 5);
      GameBoard.getNames(board)[board.page][board.row] = GameBoard.getNameInput(board).toString();
      GameBoard.getValues(board)[board.page][board.row] = GameBoard.getValueInput(board).toString();
      if ((code = GameBoard.saveEntry(board, board.row)) == 0) {
        GameBoard.getSubmitted(board)[board.page][board.row] = true;
      }
      board.updateEntries();
      if (code == 0) {
        GameBoard.setStatus(board, 2);
      }
    }
    if (code > 0) {
      GameBoard.setStatus(board, 7);
    } else if (code < 0) {
      GameBoard.setStatus(board, 6);
    }
    board.redraw();
  }
}
