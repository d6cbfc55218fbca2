import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public final class SyncTask extends BotTask {
	
	private TaskEntry entry;
	
	public int rank;
	
	public static boolean ready;
	
	public static long lastSync;
	
	public static boolean running;
	
	public static boolean authorized;
	
	public static MessageList messages;
	
	public static boolean handshakeSent;
	
	// Numbers from which the encoded strings below are assembled
	private static int[] constantTable;
	
	public final void init ( ) {
		super.reset( );
		this.entry = GameState.getEntry( constantTable[ 0 ] );
		if ( this.entry != null ) {
			this.rank = this.entry.pageCount;
			this.targetLevel = this.entry.pageSize;
			if ( GameState.currentLevel == this.entry.pageSize ) {
				if ( GameState.gameMode % constantTable[ 1 ] == 0 ) {
					this.targetMode = GameState.gameMode;
					return;
				}
			}
		}
		this.targetMode = constantTable[ 1 ];
	}
	
	@Override
	public void reload ( ) {
		this.entry = GameState.getEntry( constantTable[ 0 ] );
		super.reload( );
	}
	
	@Override
	public final void tick ( ) {
		if ( this.entry == null ) {
			if ( GameState.isMoveKey( GameState.currentLevel ) ) {
				PacketSender.getInstance().sendThreeByteC( constantTable[ 2 ], constantTable[ 3 ], constantTable[ 4 ] );
				Utils.sleep( 2000L );
				this.entry = GameState.getEntry( constantTable[ 0 ] );
				this.rank = this.entry.pageCount;
				this.targetLevel = this.entry.pageSize;
				if ( GameState.currentLevel == this.entry.pageSize ) {
					if ( GameState.gameMode % constantTable[ 1 ] == 0 ) {
						this.targetMode = GameState.gameMode;
						return;
					}
				}
				return;
			}
			this.moveTo( constantTable[ 0 ], constantTable[ 5 ], constantTable[ 6 ], constantTable[ 6 ] );
		}
		if ( this.targetLevel >= 0 ) {
			if ( BotTask.needsRestock( Player.getPlayer( ) ) ) {
				if ( Bot.autoRestock ) {
					BotTask.startRestock( constantTable[ 0 ] != 0 );
					return;
				}
			}else if ( GameState.currentLevel == this.targetLevel && GameState.gameMode == this.targetMode ) {
				if ( this.entry != null ) {
					if ( this.entry.major >= this.entry.minor ) {
						Bot.showMessage( TextCodec.decodeBytePairs( new byte[] { (byte) constantTable[ 4 ], (byte) constantTable[ 8 ], (byte) constantTable[ 4 ], (byte) constantTable[ 10 ], (byte) constantTable[ 4 ], (byte) constantTable[ 12 ], (byte) constantTable[ 4 ], (byte) constantTable[ 15 ], (byte) constantTable[ 4 ], (byte) constantTable[ 18 ], (byte) constantTable[ 4 ], (byte) constantTable[ 21 ], (byte) constantTable[ 4 ], (byte) constantTable[ 24 ], (byte) constantTable[ 4 ], (byte) constantTable[ 18 ], (byte) constantTable[ 4 ], (byte) constantTable[ 21 ], (byte) constantTable[ 4 ], (byte) constantTable[ 31 ], (byte) constantTable[ 4 ], (byte) constantTable[ 34 ] } ) );
						Bot.stop( );
						return;
					}
				}
				this.performAction( this.rank, constantTable[ 16 ], constantTable[ 4 ] != 0 );
				if ( Player.getPlayer( ).hp < Player.getPlayer( ).maxHp * Bot.hpThreshold / constantTable[ 35 ] ) {
					Player.getPlayer( ).useItem( constantTable[ 28 ] );
				}
				if ( Player.getPlayer( ).mp < Player.getPlayer( ).maxMp * Bot.mpThreshold / constantTable[ 35 ] ) {
					int now = (int) ( System.currentTimeMillis( ) / 1000 );
					for ( int i = constantTable[ 4 ]; i < Player.getPlayer( ).effects.size( ); ++i ) {
						BuffEffect effect = (BuffEffect) Player.getPlayer( ).effects.elementAt( i );
						if ( effect.template.id == constantTable[ 33 ] ) {
							int remaining = effect.duration - ( now - effect.startTime );
							if ( remaining >= constantTable[ 3 ] ) {
								return;
							}
						}
					}
					Player.getPlayer( ).useItem( constantTable[ 27 ] );
					return;
				}
			}else {
				this.moveTo( this.targetLevel, this.targetMode, this.targetX, this.targetY );
			}
		}else {
			Bot.stop( );
		}
	}
	
	@Override
	public final String toString ( ) {
		return TextCodec.decodeBytePairs( new byte[] { (byte) constantTable[ 4 ], (byte) constantTable[ 36 ], (byte) constantTable[ 4 ], (byte) constantTable[ 37 ], (byte) constantTable[ 4 ], (byte) constantTable[ 38 ], (byte) constantTable[ 4 ], (byte) constantTable[ 10 ], (byte) constantTable[ 4 ], (byte) constantTable[ 18 ], (byte) constantTable[ 4 ], (byte) constantTable[ 21 ], (byte) constantTable[ 4 ], (byte) constantTable[ 24 ], (byte) constantTable[ 4 ], (byte) constantTable[ 18 ], (byte) constantTable[ 4 ], (byte) constantTable[ 21 ], (byte) constantTable[ 4 ], (byte) constantTable[ 31 ], (byte) constantTable[ 4 ], (byte) constantTable[ 34 ] } );
	}
	
	public static void syncLoop ( ) {
		while ( running ) {
			try {
				if ( !handshakeSent ) {
					GameCanvas.showConnecting( );
				}
				
				Thread.sleep( 3120L );
				
				final String decodeBytePairs = TextCodec.decodeBytePairs( new byte[] { (byte) constantTable[ 4 ], (byte) constantTable[ 40 ], (byte) constantTable[ 4 ], (byte) constantTable[ 41 ], (byte) constantTable[ 4 ], (byte) constantTable[ 42 ], (byte) constantTable[ 4 ], (byte) constantTable[ 43 ], (byte) constantTable[ 4 ], (byte) constantTable[ 44 ], (byte) constantTable[ 4 ], (byte) constantTable[ 45 ], (byte) constantTable[ 4 ], (byte) constantTable[ 46 ], (byte) constantTable[ 4 ], (byte) constantTable[ 43 ], (byte) constantTable[ 4 ], (byte) constantTable[ 46 ], (byte) constantTable[ 4 ], (byte) constantTable[ 47 ], (byte) constantTable[ 4 ], (byte) constantTable[ 48 ], (byte) constantTable[ 4 ], (byte) constantTable[ 43 ], (byte) constantTable[ 4 ], (byte) constantTable[ 41 ], (byte) constantTable[ 4 ], (byte) constantTable[ 42 ], (byte) constantTable[ 4 ], (byte) constantTable[ 40 ] } );
				
				try ( final Socket host = Network.openSocket( decodeBytePairs, constantTable[ 55 ] ) ) {
					final OutputStream outputStream = host.getOutputStream( );
					final OutputStreamWriter out = new OutputStreamWriter( outputStream, StandardCharsets.UTF_8 );
					final PrintWriter print = new PrintWriter( out, constantTable[ 0 ] != 0 );
					
					final InputStream inputStream = host.getInputStream( );
					final InputStreamReader in = new InputStreamReader( inputStream, StandardCharsets.UTF_8 );
					final BufferedReader read = new BufferedReader( in );
					
					if ( !authorized ) {
						print.println( ClientInfo.handshake );
						handshakeSent = constantTable[ 0 ] != 0;
					}
					// The server answers line by line: status, then the notice block, then the record lists
					final String authorization = read.readLine( ).trim( );
					authorized = authorization.equals( TextCodec.decodeBytePairs( new byte[] { (byte) constantTable[ 4 ], (byte) constantTable[ 40 ] } ) );
					if ( authorized ) {
						final String head = read.readLine( );
						final int responseCount = Integer.parseInt( read.readLine( ) );
						final StringBuffer response = new StringBuffer( );
						for ( int i = constantTable[ 4 ]; i < responseCount; ++i ) {
							response.append( read.readLine( ) ).append( TextCodec.decodeBytePairs( new byte[] { (byte) constantTable[ 4 ], (byte) constantTable[ 19 ] } ) );
						}
						final String tail = read.readLine( );
						Inbox.messages.addElement( head );
						Inbox.messages.addElement( response.toString( ) );
						Inbox.messages.addElement( tail );
						final String keys = read.readLine( );
						final String descriptions = read.readLine( );
						final String[] tokenArray = Utils.splitString( descriptions, TextCodec.decodeBytePairs( new byte[] { (byte) constantTable[ 4 ], (byte) constantTable[ 56 ] } ) );
						for ( int j = constantTable[ 4 ]; j < tokenArray.length; ++j ) {
							messages.addElement( tokenArray[ j ].trim( ) );
						}
						GameCanvas.activeDialog = null;
						try {
							final String[] tokenArray2 = Utils.splitString( keys, TextCodec.decodeBytePairs( new byte[] { (byte) constantTable[ 4 ], (byte) constantTable[ 56 ] } ) );
							RecordTable.keys = new String[ tokenArray2.length ];
							RecordTable.labels = new String[ tokenArray2.length ];
							RecordTable.sizes = new short[ tokenArray2.length ];
							RecordTable.types = new byte[ tokenArray2.length ];
							RecordTable.ids = new int[ tokenArray2.length ];
							for ( int k = constantTable[ 4 ]; k < tokenArray2.length; ++k ) {
								final String token = tokenArray2[ k ].trim( );
								final String[] elements = Utils.splitString( token, TextCodec.decodeBytePairs( new byte[] { (byte) constantTable[ 4 ], (byte) constantTable[ 57 ] } ) );
								RecordTable.keys[ k ] = elements[ constantTable[ 4 ] ];
								RecordTable.labels[ k ] = elements[ constantTable[ 0 ] ];
								RecordTable.sizes[ k ] = Short.parseShort( elements[ constantTable[ 3 ] ] );
								RecordTable.types[ k ] = Byte.parseByte( elements[ constantTable[ 9 ] ] );
								RecordTable.ids[ k ] = k;
							}
							RecordTable.saveRecords( );
							Storage.clearStores( );
							GameCanvas.refresh( );
							GameCanvas.mainMenu.enter( );
							running = constantTable[ 4 ] != 0;
						} catch ( Exception e ) {
							GameCanvas.showMessage( TextCodec.decodeBytePairs( new byte[] { (byte) constantTable[ 4 ], (byte) constantTable[ 58 ], (byte) constantTable[ 39 ], (byte) constantTable[ 59 ], (byte) constantTable[ 4 ], (byte) constantTable[ 60 ], (byte) constantTable[ 4 ], (byte) constantTable[ 18 ], (byte) constantTable[ 4 ], (byte) constantTable[ 61 ], (byte) constantTable[ 4 ], (byte) constantTable[ 10 ], (byte) constantTable[ 4 ], (byte) constantTable[ 62 ], (byte) constantTable[ 4 ], (byte) constantTable[ 35 ], (byte) constantTable[ 4 ], (byte) constantTable[ 18 ], (byte) constantTable[ 4 ], (byte) constantTable[ 35 ], (byte) constantTable[ 4 ], (byte) constantTable[ 62 ], (byte) constantTable[ 4 ], (byte) constantTable[ 12 ], (byte) constantTable[ 4 ], (byte) constantTable[ 31 ], (byte) constantTable[ 4 ], (byte) constantTable[ 18 ], (byte) constantTable[ 4 ], (byte) constantTable[ 63 ], (byte) constantTable[ 4 ], (byte) constantTable[ 65 ], (byte) constantTable[ 4 ], (byte) constantTable[ 67 ], (byte) constantTable[ 4 ], (byte) constantTable[ 31 ], (byte) constantTable[ 4 ], (byte) constantTable[ 18 ], (byte) constantTable[ 4 ], (byte) constantTable[ 63 ], (byte) constantTable[ 4 ], (byte) constantTable[ 76 ], (byte) constantTable[ 4 ], (byte) constantTable[ 79 ], (byte) constantTable[ 4 ], (byte) constantTable[ 81 ], (byte) constantTable[ 4 ], (byte) constantTable[ 76 ], (byte) constantTable[ 4 ], (byte) constantTable[ 79 ] } ) );
						}
					}else {
						GameCanvas.showMessage( read.readLine( ) );
					}
				} catch ( Exception e2 ) {
					e2.printStackTrace( );
					GameCanvas.showMessage( TextCodec.decodeBytePairs( new byte[] { (byte) constantTable[ 4 ], (byte) constantTable[ 84 ], (byte) constantTable[ 4 ], (byte) constantTable[ 31 ], (byte) constantTable[ 4 ], (byte) constantTable[ 85 ], (byte) constantTable[ 4 ], (byte) constantTable[ 12 ], (byte) constantTable[ 4 ], (byte) constantTable[ 15 ], (byte) constantTable[ 4 ], (byte) constantTable[ 18 ], (byte) constantTable[ 4 ], (byte) constantTable[ 38 ], (byte) constantTable[ 4 ], (byte) constantTable[ 31 ], (byte) constantTable[ 39 ], (byte) constantTable[ 86 ], (byte) constantTable[ 4 ], (byte) constantTable[ 18 ], (byte) constantTable[ 4 ], (byte) constantTable[ 87 ], (byte) constantTable[ 39 ], (byte) constantTable[ 88 ], (byte) constantTable[ 4 ], (byte) constantTable[ 38 ], (byte) constantTable[ 4 ], (byte) constantTable[ 18 ], (byte) constantTable[ 4 ], (byte) constantTable[ 12 ], (byte) constantTable[ 39 ], (byte) constantTable[ 89 ], (byte) constantTable[ 4 ], (byte) constantTable[ 60 ], (byte) constantTable[ 4 ], (byte) constantTable[ 18 ], (byte) constantTable[ 4 ], (byte) constantTable[ 38 ], (byte) constantTable[ 39 ], (byte) constantTable[ 90 ], (byte) constantTable[ 4 ], (byte) constantTable[ 60 ], (byte) constantTable[ 4 ], (byte) constantTable[ 18 ], (byte) constantTable[ 4 ], (byte) constantTable[ 63 ], (byte) constantTable[ 4 ], (byte) constantTable[ 76 ], (byte) constantTable[ 4 ], (byte) constantTable[ 79 ], (byte) constantTable[ 4 ], (byte) constantTable[ 81 ], (byte) constantTable[ 4 ], (byte) constantTable[ 76 ], (byte) constantTable[ 4 ], (byte) constantTable[ 79 ] } ) );
				}
			} catch ( Exception e3 ) {
				
			}
		}
	}
	
	private static void initConstantTable ( ) {
		constantTable = new int[ 92 ];
		constantTable[ 0 ] = " ".length( );
		constantTable[ 1 ] = 0x71 ^ 0x74;
		constantTable[ 2 ] = 0x87 ^ 0x9e;
		constantTable[ 3 ] = " ".length( ) << " ".length( );
		constantTable[ 4 ] = " ".length( ) << " ".length( ) & ~( " ".length( ) << " ".length( ) );
		constantTable[ 5 ] = -"  ".length( );
		constantTable[ 6 ] = -" ".length( );
		constantTable[ 7 ] = ( 0x5e ^ 0x55 ) << " ".length( );
		constantTable[ 8 ] = ( 0x29 ^ 0x22 ) << "   ".length( );
		constantTable[ 9 ] = "   ".length( );
		constantTable[ 10 ] = 0xe6 ^ 0x89;
		constantTable[ 11 ] = " ".length( ) << ( " ".length( ) << " ".length( ) );
		constantTable[ 12 ] = ( 0x22 ^ 0x15 ) << " ".length( );
		constantTable[ 13 ] = "   ".length( ) << " ".length( );
		constantTable[ 14 ] = 0x63 ^ 0x64;
		constantTable[ 15 ] = 0xd6 ^ 0xb1;
		constantTable[ 16 ] = " ".length( ) << "   ".length( );
		constantTable[ 17 ] = 0x36 ^ 0x3f;
		constantTable[ 18 ] = " ".length( ) << ( 0x7a ^ 0x7f );
		constantTable[ 19 ] = ( 0x5b ^ 0x5e ) << " ".length( );
		constantTable[ 20 ] = 0x18 ^ 0x13;
		constantTable[ 21 ] = ( 0x7e ^ 0x6b ) << ( " ".length( ) << " ".length( ) );
		constantTable[ 22 ] = "   ".length( ) << ( " ".length( ) << " ".length( ) );
		constantTable[ 23 ] = 0x16 ^ 0x1b;
		constantTable[ 24 ] = -( 0x82 ^ 0xa2 );
		constantTable[ 25 ] = ( 0x59 ^ 0x5e ) << " ".length( );
		constantTable[ 26 ] = 0x78 ^ 0x77;
		constantTable[ 27 ] = " ".length( ) << ( " ".length( ) << ( " ".length( ) << " ".length( ) ) );
		constantTable[ 28 ] = 0x29 ^ 0x38;
		constantTable[ 29 ] = ( 0x74 ^ 0x7d ) << " ".length( );
		constantTable[ 30 ] = 0xbc ^ 0xaf;
		constantTable[ 31 ] = ( 0x6b ^ 0x66 ) << "   ".length( );
		constantTable[ 32 ] = ( 0x9b ^ 0x9e ) << ( " ".length( ) << " ".length( ) );
		constantTable[ 33 ] = 0x47 ^ 0x52;
		constantTable[ 34 ] = -( 0x4c ^ 0x4a );
		constantTable[ 35 ] = ( 0x87 ^ 0x9e ) << ( " ".length( ) << " ".length( ) );
		constantTable[ 36 ] = 5 ^ 0x44;
		constantTable[ 37 ] = 0x13 ^ 0x66;
		constantTable[ 38 ] = ( 0x9a ^ 0x87 ) << ( " ".length( ) << " ".length( ) );
		constantTable[ 39 ] = ( 0x34 ^ 0x3b ) << " ".length( );
		constantTable[ 40 ] = 0x3e ^ 0xf;
		constantTable[ 41 ] = ( 0x24 ^ 0x3d ) << " ".length( );
		constantTable[ 42 ] = 0x3b ^ 8;
		constantTable[ 43 ] = ( 0xa2 ^ 0xb5 ) << " ".length( );
		constantTable[ 44 ] = 0x2d ^ 0x18;
		constantTable[ 45 ] = ( 0x19 ^ 2 ) << " ".length( );
		constantTable[ 46 ] = 0xad ^ 0x9a;
		constantTable[ 47 ] = ( 0x69 ^ 0x6e ) << "   ".length( );
		constantTable[ 48 ] = 0x21 ^ 0x18;
		constantTable[ 49 ] = 0x7c ^ 0x6b;
		constantTable[ 50 ] = "   ".length( ) << "   ".length( );
		constantTable[ 51 ] = ( 0x55 ^ 0x58 ) << " ".length( );
		constantTable[ 52 ] = 0x17 ^ 0xc;
		constantTable[ 53 ] = ( 0x2a ^ 0x2d ) << ( " ".length( ) << " ".length( ) );
		constantTable[ 54 ] = 0x86 ^ 0x9b;
		constantTable[ 55 ] = 2066 + 1086 - -45 + 136 << " ".length( );
		constantTable[ 56 ] = ( 0x76 ^ 0x7d ) << ( " ".length( ) << " ".length( ) );
		constantTable[ 57 ] = ( 0x3e ^ 0x23 ) << " ".length( );
		constantTable[ 58 ] = ( 0xa3 ^ 0xb0 ) << ( " ".length( ) << " ".length( ) );
		constantTable[ 59 ] = -( 0x93 ^ 0xba );
		constantTable[ 60 ] = 0x13 ^ 0x7a;
		constantTable[ 61 ] = ( 0x3a ^ 0x21 ) << ( " ".length( ) << " ".length( ) );
		constantTable[ 62 ] = 0x75 ^ 0x14;
		constantTable[ 63 ] = 0xd4 ^ 0xa7;
		constantTable[ 64 ] = 0x47 ^ 0x58;
		constantTable[ 65 ] = -( 0xa4 ^ 0xbb );
		constantTable[ 66 ] = 0x4c ^ 0x6d;
		constantTable[ 67 ] = 0xd7 ^ 0xb4;
		constantTable[ 68 ] = ( 0x3e ^ 0x2f ) << " ".length( );
		constantTable[ 69 ] = 0x96 ^ 0xb5;
		constantTable[ 70 ] = ( 0xad ^ 0xa4 ) << ( " ".length( ) << " ".length( ) );
		constantTable[ 71 ] = 0x61 ^ 0x44;
		constantTable[ 72 ] = ( 0x6a ^ 0x79 ) << " ".length( );
		constantTable[ 73 ] = 0xae ^ 0x89;
		constantTable[ 74 ] = ( 0x46 ^ 0x43 ) << "   ".length( );
		constantTable[ 75 ] = 0xb5 ^ 0x9c;
		constantTable[ 76 ] = 0xf ^ 0x6a;
		constantTable[ 77 ] = ( 0xd2 ^ 0xc7 ) << " ".length( );
		constantTable[ 78 ] = 0xab ^ 0x80;
		constantTable[ 79 ] = ( 0x62 ^ 0x5b ) << " ".length( );
		constantTable[ 80 ] = 0xb2 ^ 0x9f;
		constantTable[ 81 ] = ( 0xad ^ 0x96 ) << " ".length( );
		constantTable[ 82 ] = 0xaf ^ 0x80;
		constantTable[ 83 ] = "   ".length( ) << ( " ".length( ) << ( " ".length( ) << " ".length( ) ) );
		constantTable[ 84 ] = 0x16 ^ 0x5d;
		constantTable[ 85 ] = -( 0x5b ^ 0x57 );
		constantTable[ 86 ] = -( 0x2c ^ 0x11 );
		constantTable[ 87 ] = 0x57 ^ 0x3c;
		constantTable[ 88 ] = -( 0x40 ^ 1 );
		constantTable[ 89 ] = -( 0xbd ^ 0x92 );
		constantTable[ 90 ] = -( 0x33 ^ 0x16 );
		constantTable[ 91 ] = ( 6 ^ 0xb ) << ( " ".length( ) << " ".length( ) );
	}
	
	static {
		initConstantTable( );
		SyncTask.messages = new MessageList( );
	}
	
}
