package com.taldevex.snapshot;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.select.selectCommand;

/**
 * A SELECT that always runs with the unisync snapshot flag set.
 */
public class snapshotCommand extends selectCommand
{
  /**
   * Command number for SNAPSHOT command
   *
   * @return command number
   */
  public int getCommandId()
  {
    return 30;
  }

  /**
   * Set the unisync snapshot flag, then run the query.
   *
   * @throws dbexcpException
   */
  public void execute() throws dbexcpException
  {
    // snapshot command must always set the unisync read flag so it sees
    // all rows correctly.
    setUnisyncSnapshotFlag();
    // The flag is set first so the whole query runs with it.
    super.execute();
  }
}
