package no.telrebex.rakettapp.telrebex;

//Interface to send data from a background async thread to a activity
interface OnDataSendToActivity {
    /**
     * Called on the main thread; message is null when the download failed.
     */
    void sendData(String message);
}
