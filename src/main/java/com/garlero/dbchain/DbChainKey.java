package com.garlero.dbchain;

/**
 * A user's chain key: the mnemonic it came from, the secp256k1 key pair as hex (private 32 bytes,
 * compressed public 33 bytes, uncompressed public X‖Y 64 bytes) and its bech32 "cosmos" address.
 * Stored as JSON with Gson.
 */
public class DbChainKey {
    private String mnemonic;
    private String privateKey32;
    private String publicKey33;
    private String publicKey64;
    private String address;

    public DbChainKey(String mnemonic, String privateKey32, String publicKey33, String publicKey64, String address) {
        this.mnemonic = mnemonic;
        this.privateKey32 = privateKey32;
        this.publicKey33 = publicKey33;
        this.publicKey64 = publicKey64;
        this.address = address;
    }

    public String getMnemonic() { return mnemonic; }

    public void setMnemonic(String mnemonic) { this.mnemonic = mnemonic; }

    public String getPrivateKey32() { return privateKey32; }

    public String getPublicKey33() { return publicKey33; }

    public String getPublicKey64() { return publicKey64; }

    public String getAddress() { return address; }
}
