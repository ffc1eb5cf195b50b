/*
 * Routes Box2D contact events to the BodyActor stored as user data on each body. For begin, end
 * and pre-solve, each non-null actor is called with its own fixture first, then the other actor,
 * which may be null, and then the other fixture. Both sides are notified, so a contact between two
 * actors reaches each of them once.
 */
package com.garlaza.powerhockey;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.garlaza.powerhockey.actors.BodyActor;

public final class CollisionListener implements ContactListener {
	
	@Override
	public void beginContact(Contact contact) {
		// Every body's user data must be a BodyActor or null; any other object fails this cast.
		BodyActor actorA = (BodyActor)contact.getFixtureA().getBody().getUserData();
		BodyActor actorB = (BodyActor)contact.getFixtureB().getBody().getUserData();
		
		if(actorA != null) {
			actorA.onContactStart(contact, contact.getFixtureA(), actorB, contact.getFixtureB());
		}
		
		if(actorB != null) {
			// The arguments are swapped so the receiving actor always sees its own fixture first.
			actorB.onContactStart(contact, contact.getFixtureB(), actorA, contact.getFixtureA());
		}
	}
	
	@Override
	public void endContact(Contact contact) {
		BodyActor actorA = (BodyActor)contact.getFixtureA().getBody().getUserData();
		BodyActor actorB = (BodyActor)contact.getFixtureB().getBody().getUserData();
		
		if(actorA != null) {
			actorA.onContactEnd(contact, contact.getFixtureA(), actorB, contact.getFixtureB());
		}
		
		if(actorB != null) {
			actorB.onContactEnd(contact, contact.getFixtureB(), actorA, contact.getFixtureA());
		}
	}
	
	@Override
	public void postSolve(Contact contact, ContactImpulse impulse) {
		BodyActor actorA = (BodyActor)contact.getFixtureA().getBody().getUserData();
		BodyActor actorB = (BodyActor)contact.getFixtureB().getBody().getUserData();
		
		if(actorA != null) {
			contact.getFixtureA();
			contact.getFixtureB();
		}
		
		if(actorB != null) {
			contact.getFixtureB();
			contact.getFixtureA();
		}
	}
	
	@Override
	public void preSolve(Contact contact, Manifold oldManifold) {
		// Runs before the solver on every step while the fixtures touch, so actors can change the
		// contact before the collision response is applied.
		BodyActor actorA = (BodyActor)contact.getFixtureA().getBody().getUserData();
		BodyActor actorB = (BodyActor)contact.getFixtureB().getBody().getUserData();
		
		if(actorA != null)
			actorA.onContactPreSolve(contact, contact.getFixtureA(), actorB, contact.getFixtureB());
		
		if(actorB != null)
			actorB.onContactPreSolve(contact, contact.getFixtureB(), actorA, contact.getFixtureA());
	}
	
}
