// Stand-in for ftp4j's it.sauronsoftware.ftp4j.FTPDataTransferListener (progress of one FTP transfer).
package it.sauronsoftware.ftp4j;

public interface FTPDataTransferListener {
    void started();

    void transferred(int length);

    void completed();

    void aborted();

    void failed();
}
